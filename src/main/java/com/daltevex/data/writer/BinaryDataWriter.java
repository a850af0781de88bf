/*
 * Serializes a whole DataModel to a DataOutputStream. The output is a header of three ints (the
 * format number, the row count and the column count), one UTF name per column, one UTF type name
 * per column, and then every cell in row-major order, encoded by its column class. A missing cell
 * gets a marker value of its column's type, so wrapper-typed columns keep a fixed width per cell.
 * Errors go to the shared ExceptionHandler instead of being thrown. nextRow and nextColumn are
 * empty, so no separators are written between values.
 */
package com.daltevex.data.writer;

import com.daltevex.data.DataModel;
import com.daltevex.util.error.ExceptionHandler;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes values in a very simple binary format. The format looks like following:
 *
 * <ul>
 *   <li>int // format identifier 299792</li>
 *   <li>int // rows</li>
 *   <li>int // columns</li>
 *   <li>UTF column names</li>
 *   <li>UTF column classes (primitive names for wrapper types, otherwise class names without java.lang.)</li>
 *   <li>values according to the column class</li>
 * </ul>
 *
 * Not available values are indicated by a marker value of the data type (e.g. its maximum value or NaN).
 */
public class BinaryDataWriter implements DataWriter {

    private final DataOutputStream output;

    /**
     * Row of the cell being written. It is -1 until write starts and afterwards holds the loop's
     * exit value, for example 3 for a three-row model.
     */
    private int row;

    private int column;

    /**
     * Counts logical lines: one for the header ints, one for the names, one for the classes and
     * one per data row. A two-row model ends at 5.
     */
    private int lineNumber;

    public BinaryDataWriter(DataOutputStream output) {
        this.output = output;
        row = -1;
        column = -1;
        lineNumber = 0;
    }

    public void write(DataModel model) {
        try {
            lineNumber++;
            output.writeInt(299792);
            nextColumn();
            output.writeInt(model.getRowCount());
            nextColumn();
            output.writeInt(model.getColumnCount());

            lineNumber++;
            for (column = 0; column < model.getColumnCount(); column++) {
                writeColumnName(model.getColumnName(column));
                if (column + 1 < model.getColumnCount()) {
                    nextColumn();
                }
            }

            nextRow();

            lineNumber++;
            for (column = 0; column < model.getColumnCount(); column++) {
                writeClass(model.getColumnClass(column));
                if (column + 1 < model.getColumnCount()) {
                    nextColumn();
                }
            }

            nextRow();

            for (row = 0; row < model.getRowCount(); row++) {
                lineNumber++;
                for (column = 0; column < model.getColumnCount(); column++) {
                    // A missing cell gets its column class's marker, so it uses the same width as
                    // a real value in that column.
                    if (model.isAvailable(row, column)) {
                        writeValue(model.getValueAt(row, column), model.getColumnClass(column));
                    } else {
                        writeNotAvailable(model.getColumnClass(column));
                    }

                    if (column + 1 < model.getColumnCount()) {
                        nextColumn();
                    }
                }

                nextRow();
            }
        } catch (Exception e) {
            // Any exception, including a failed cast in writeValue, stops the rest of the output.
            // Bytes already written stay in the stream.
            ExceptionHandler.getInstance().handle(e);
        }
    }

    public void writeColumnName(Object columnName) {
        try {
            output.writeUTF(columnName.toString());
        } catch (IOException e) {
            ExceptionHandler.getInstance().handle(e);
        }
    }

    /**
     * Wrapper classes are written by their primitive name, and other names lose the java.lang.
     * prefix. For example, Integer.class gives "int", String gives "String", java.util.Date stays
     * "java.util.Date", and null gives "Object".
     */
    public void writeClass(Class type) {
        try {
            if (type == Byte.class) {
                output.writeUTF("byte");
            } else if (type == Character.class) {
                output.writeUTF("char");
            } else if (type == Double.class) {
                output.writeUTF("double");
            } else if (type == Float.class) {
                output.writeUTF("float");
            } else if (type == Integer.class) {
                output.writeUTF("int");
            } else if (type == Long.class) {
                output.writeUTF("long");
            } else if (type == Short.class) {
                output.writeUTF("short");
            } else if (type == Boolean.class) {
                output.writeUTF("boolean");
            } else {
                String name = type == null ? Object.class.getName() : type.getName();
                if (name.startsWith("java.lang.")) {
                    name = name.substring("java.lang.".length());
                }
                output.writeUTF(name);
            }
        } catch (IOException e) {
            ExceptionHandler.getInstance().handle(e);
        }
    }


    /**
     * The value is cast to the wrapper named by type and written at its primitive width, for
     * example 4 bytes for Integer and 8 for Double. These casts unbox, so a null or mismatched
     * value throws past the IOException catch to write's handler. Any other type is written as UTF
     * of toString, and null becomes the n.a. marker.
     */
    public void writeValue(Object value, Class type) {
        try {
            if (type == Byte.class) {
                output.writeByte((Byte) value);
            } else if (type == Character.class) {
                output.writeChar((Character) value);
            } else if (type == Double.class) {
                output.writeDouble((Double) value);
            } else if (type == Float.class) {
                output.writeFloat((Float) value);
            } else if (type == Integer.class) {
                output.writeInt((Integer) value);
            } else if (type == Long.class) {
                output.writeLong((Long) value);
            } else if (type == Short.class) {
                output.writeShort((Short) value);
            } else if (type == Boolean.class) {
                output.writeBoolean((Boolean) value);
            } else {
                if (value == null) {
                    writeNotAvailable(type);
                } else {
                    output.writeUTF(value.toString());
                }
            }
        } catch (IOException e) {
            ExceptionHandler.getInstance().handle(e);
        }
    }

    /**
     * Each marker is an ordinary value of the type, written at the same width as a real one:
     * Integer.MAX_VALUE, Double.NaN, false, Character.MIN_VALUE and so on. Non-wrapper types get
     * the UTF text "n.a.".
     */
    public void writeNotAvailable(Class type) {
        try {
            if (type == Byte.class) {
                output.writeByte(Byte.MAX_VALUE);
            } else if (type == Character.class) {
                output.writeChar(Character.MIN_VALUE);
            } else if (type == Double.class) {
                output.writeDouble(Double.NaN);
            } else if (type == Float.class) {
                output.writeFloat(Float.NaN);
            } else if (type == Integer.class) {
                output.writeInt(Integer.MAX_VALUE);
            } else if (type == Long.class) {
                output.writeLong(Long.MAX_VALUE);
            } else if (type == Short.class) {
                output.writeShort(Short.MAX_VALUE);
            } else if (type == Boolean.class) {
                output.writeBoolean(Boolean.FALSE);
            } else {
                output.writeUTF("n.a.");
            }
        } catch (IOException e) {
            ExceptionHandler.getInstance().handle(e);
        }

    }

    /**
     * Nothing is needed, because each cell is either fixed width or length-prefixed UTF.
     */
    public void nextRow() {
    }

    public void nextColumn() {
    }

    /**
     * Closing the DataOutputStream also closes the stream it wraps.
     */
    public void close() {
        try {
            output.close();
        } catch (IOException e) {
            ExceptionHandler.getInstance().handle(e);
        }
    }

    public int getLineNumber() {
        return lineNumber;
    }

    /**
     * These getters report the position reached, useful after a failed write to see where output
     * stopped.
     */
    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }
}
