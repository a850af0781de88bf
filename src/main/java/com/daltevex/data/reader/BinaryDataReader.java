/*
 * Reads a table from a binary stream whose header holds an unused int, the row count and the
 * column count, then one UTF name and one UTF type name per column; cell data follows row after
 * row. Type names for primitives select the matching DataInputStream read, and every other column
 * is read as a UTF string and built through its class's String constructor. Callers alternate
 * nextRow with one nextColumn per column, since the position fields only count calls and the bytes
 * must be consumed in exact order. Errors go to ExceptionHandler and are not thrown.
 */
package com.daltevex.data.reader;

import com.daltevex.util.error.ExceptionHandler;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;

/**
 * A simple binary <code>DataReader</code>.
 *
 */
public class BinaryDataReader implements DataReader {
  private String[] columnNames;
  private Class[] columnClasses;
  /**
   * One (String) constructor per column, null where the class is unresolved or has none.
   */
  private Constructor[] columnConstructors;
  private int rowCount;
  private int columnCount;

  private int row;
  private int column;

  private final DataInputStream input;

  public BinaryDataReader(DataInputStream input) {
    this.input = input;
    try {
      input.readInt(); // leading value is not used
      this.rowCount = input.readInt(); // this should be the row count
      this.columnCount = input.readInt();

      this.columnNames = new String[getColumnCount()];
      this.columnClasses = new Class[getColumnCount()];
      this.columnConstructors = new Constructor[getColumnCount()];


      for (int i = 0; i < getColumnCount(); i++) {
        this.columnNames[i] = input.readUTF();
      }
      for (int i = 0; i < getColumnCount(); i++) {
        String className = input.readUTF();
        // Primitive names map to wrapper classes, which nextColumn uses to pick the binary read,
        // e.g. "int" reads four bytes with readInt.
        if (className.equals("byte")) {
          this.columnClasses[i] = Byte.class;
        } else if (className.equals("char")) {
          this.columnClasses[i] = Character.class;
        } else if (className.equals("double")) {
          this.columnClasses[i] = Double.class;
        } else if (className.equals("float")) {
          this.columnClasses[i] = Float.class;
        } else if (className.equals("int")) {
          this.columnClasses[i] = Integer.class;
        } else if (className.equals("long")) {
          this.columnClasses[i] = Long.class;
        } else if (className.equals("short")) {
          this.columnClasses[i] = Short.class;
        } else if (className.equals("boolean")) {
          this.columnClasses[i] = Boolean.class;
        } else {
          // Other names are tried as full names, then under java.lang, so "String" resolves; if
          // both fail the class stays null.
          try {
            try {
              this.columnClasses[i] = Class.forName(className);
            } catch (ClassNotFoundException e) {
              this.columnClasses[i] = Class.forName("java.lang." + className);
            }
          } catch (ClassNotFoundException e) {
            ExceptionHandler.getInstance().handle(e);
          }
        }

        try {
          final Class[] signature = {String.class};
          // Primitive columns get a constructor too, though nextColumn does not use it; Character
          // has no String constructor, so char columns report NoSuchMethodException here.
          if (this.columnClasses[i] != null) {
            this.columnConstructors[i] = this.columnClasses[i].getConstructor(signature);
          }
        } catch (NoSuchMethodException e) {
          ExceptionHandler.getInstance().handle(e);
        }
      }
    } catch (IOException e) {
      ExceptionHandler.getInstance().handle(e);

      // A short or unreadable header leaves an empty table of zero rows and columns.
      this.rowCount = 0;
      this.columnCount = 0;
      this.columnNames = new String[0];
      this.columnClasses = new Class[0];
    }

    // -1 means nothing has been read yet; the first nextRow moves to row 0.
    this.row = -1;
    this.column = -1;
  }

  public Object getColumnName(int columnIndex) {
    return this.columnNames[columnIndex];
  }

  public Class getClass(int columnIndex) {
    return this.columnClasses[columnIndex];
  }

  public int getColumnCount() {
    return this.columnCount;
  }

  public int getRowCount() {
    return this.rowCount;
  }

  /**
   * Consumes no bytes; rows are delimited only by counting columns.
   */
  public void nextRow() {
    this.row++;
    this.column = -1;
  }

  /**
   * The index advances before reading, so more than getColumnCount calls in one row throw
   * ArrayIndexOutOfBoundsException.
   */
  public Object nextColumn() {
    this.column++;
    Object o = null;
    try {
      if (this.columnClasses[this.column] == Byte.class) {
        o = input.readByte();
      } else if (this.columnClasses[this.column] == Character.class) {
        o = input.readChar();

      } else if (this.columnClasses[this.column] == Double.class) {
        o = input.readDouble();
      } else if (this.columnClasses[this.column] == Float.class) {
        o = input.readFloat();

      } else if (this.columnClasses[this.column] == Integer.class) {
        o = input.readInt();
      } else if (this.columnClasses[this.column] == Long.class) {
        o = input.readLong();
      } else if (this.columnClasses[this.column] == Short.class) {
        o = input.readShort();

      } else if (this.columnClasses[this.column] == Boolean.class) {
        o = input.readBoolean();
      } else {
        final String value = input.readUTF();
        final Object[] arguments = new Object[1];
        arguments[0] = value;
        // Placeholder strings become null without calling the constructor.
        if ((value == null) || value.equals("") || value.equals("n.a.") ||
                value.equals("N/A") || value.equals("x") || value.equals("NaN") || value.equals("---")) {
          o = null;
        } else {
          try {
            // A failed constructor leaves null, but the string's bytes are already read, so later
            // columns stay aligned.
            if ((o = this.columnConstructors[this.column].newInstance(arguments)) == null) {
              System.err.println("Instantiation failed for " + value + " as " + this.columnConstructors[this.column]);
              throw new NoSuchFieldException("Instantiation failed for " + value + ",constructor=" + this.columnConstructors[this.column]);
            }
          } catch (Exception e) {
            ExceptionHandler.getInstance().handle(e);
            System.err.println("Instantiation failed for " + value + " as " + this.columnConstructors[this.column]);
          }
        }
      }
    } catch (IOException e) {
      ExceptionHandler.getInstance().handle(e);
    }
    return o;
  }

  public boolean hasMoreRow() {
    // With rowCount 3, this stays true until nextRow has reached row 2.
    return this.row < (getRowCount() - 1);
  }

  /**
   * Returns whether every column has been read. Should only be called if
   * <code>hasMoreRow</code> returns <code>true</code>.
   */
  public boolean hasMoreColumn() {
    // With 4 columns, this stays true until column reaches 3.
    return this.column < (getColumnCount() - 1);
  }

  public void close() {
    try {
      input.close();
    } catch (IOException e) {
      ExceptionHandler.getInstance().handle(e);
    }
  }

  public int getRow() {
    return this.row;
  }

  public int getColumn() {
    return this.column;
  }

  public int getLineNumber() {
    // -1, as a binary stream has no lines.
    return -1;
  }

  public boolean isHasClassHeader() {
    return true;
  }
}
