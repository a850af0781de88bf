/*
 * Writes a DataModel as delimited text to a BufferedWriter. The output is an optional row of
 * quoted column names, an optional row of type names, then one line per model row. Separators go
 * only between cells, and each row ends with newLine. Missing or null cells are written as
 * notAvailableText, which defaults to "NaN". IO and other failures go to the shared
 * ExceptionHandler instead of being thrown.
 */
package com.daltevex.data.writer;

import com.daltevex.data.DataModel;
import com.daltevex.util.error.ExceptionHandler;

import java.io.BufferedWriter;
import java.io.IOException;

/**
 * Generic data writer.
 */
public class GenericDataWriter implements DataWriter {

    private final BufferedWriter writer;

    private final String columnSeparator;

    /**
     * Whether a row of column names is written.
     */
    private final boolean writeHeader;

    /**
     * Whether a row of column classes is written.
     */
    private final boolean writeTypes;

    /**
     * This text is written in place of a missing or null cell, for example "NaN" or an empty
     * string.
     */
    private final String notAvailableText;

    private int row;

    private int column;

    private int lineNumber;

    public GenericDataWriter(BufferedWriter writer, String columnSeparator, boolean writeHeader, boolean writeTypes) {
        this(writer, columnSeparator, writeHeader, writeTypes, "NaN");
    }

    public GenericDataWriter(BufferedWriter writer, String columnSeparator, boolean writeHeader, boolean writeTypes, String notAvailableText) {
        this.writer = writer;
        this.columnSeparator = columnSeparator;
        this.writeHeader = writeHeader;
        this.writeTypes = writeTypes;
        row = -1;
        column = -1;
        lineNumber = -1;
        this.notAvailableText = notAvailableText;
    }

    public void write(DataModel model) {
        try {
            if (writeHeader) {
                lineNumber++;
                for (column = 0; column < model.getColumnCount(); column++) {
                    writeColumnName(model.getColumnName(column));
                    // A separator goes only between cells, so three columns give a,b,c with two
                    // separators and none trailing.
                    if (column + 1 < model.getColumnCount()) {
                        nextColumn();
                    }
                }
                nextRow();
            }

            if (writeTypes) {
                lineNumber++;
                for (column = 0; column < model.getColumnCount(); column++) {
                    writeClass(model.getColumnClass(column));
                    if (column + 1 < model.getColumnCount()) {
                        nextColumn();
                    }
                }
                nextRow();
            }

            for (row = 0; row < model.getRowCount(); row++) {
                lineNumber++;
                for (column = 0; column < model.getColumnCount(); column++) {
                    if (model.isAvailable(row, column)) {
                        writeValue(model.getValueAt(row, column), model.getColumnClass(column));
                    } else {
                        writeNotAvailable();
                    }
                    if (column + 1 < model.getColumnCount()) {
                        nextColumn();
                    }
                }

                nextRow();
            }
        } catch (Exception e) {
            ExceptionHandler.getInstance().handle(e);
        }
    }

    public void writeColumnName(Object columnName) {
        try {
            // A null name writes nothing, but the separator still follows, so the field is left
            // empty.
            if (columnName != null) {
                writer.write("\"" + columnName.toString() + "\"");
            }
        } catch (IOException e) {
            ExceptionHandler.getInstance().handle(e);
        }
    }

    /**
     * The java.lang. prefix is stripped and java.net.URL is shortened to "URL". Wrappers keep
     * their class name, so Double gives "Double", not "double" as in the binary format.
     */
    public void writeClass(Class type) {
        String name;
        if (type == null) {
            name = Object.class.getName();
        } else {
            name = type.getName();
        }
        if (name.startsWith("java.lang.")) {
            name = name.substring("java.lang.".length());
        } else if (name.equals("java.net.URL")) {
            name = "URL";
        }
        try {
            writer.write(name);
        } catch (IOException e) {
            ExceptionHandler.getInstance().handle(e);
        }
    }


    /**
     * The column type is ignored, and the cell's text is its toString.
     */
    public void writeValue(Object value, Class type) {
        if (value == null) {
            writeNotAvailable();
        } else {
            try {
                writer.write(value.toString());
            } catch (IOException e) {
                ExceptionHandler.getInstance().handle(e);
            }
        }
    }


    public void writeNotAvailable() {
        try {
            writer.write(notAvailableText);
        } catch (IOException e) {
            ExceptionHandler.getInstance().handle(e);
        }
    }

    /**
     * newLine writes the platform line separator, so line endings differ between systems.
     */
    public void nextRow() {
        try {
            writer.newLine();
        } catch (IOException e) {
            ExceptionHandler.getInstance().handle(e);
        }
    }

    public void nextColumn() {
        try {
            writer.write(columnSeparator);
        } catch (IOException e) {
            ExceptionHandler.getInstance().handle(e);
        }
    }

    /**
     * Closing the BufferedWriter flushes buffered text before closing the underlying writer.
     */
    public void close() {
        try {
            writer.close();
        } catch (IOException e) {
            ExceptionHandler.getInstance().handle(e);
        }
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }
}
