/*
 * Reads delimited text line by line into typed column values. The constructor skips leading lines,
 * reads one or more name lines and an optional type line, fixes the column count from them, and
 * maps each type name to a class through a TypemapModel. Callers then alternate nextRow, which
 * tokenizes the next line, with nextColumn, which converts the next token to its column's class.
 * The row total is not known ahead, so hasMoreRow checks the reader and the maxLine limit instead.
 * Placeholder tokens become null, and conversion and I/O failures go to ExceptionHandler rather
 * than being thrown.
 */
package com.daltevex.data.reader;

import com.daltevex.data.header.MultilineHeaderModel;
import com.daltevex.data.typemap.DefaultTypemapModel;
import com.daltevex.data.typemap.TypemapModel;
import com.daltevex.util.error.ExceptionHandler;
import com.daltevex.util.tokenizer.DelimitedTokenizer;
import com.daltevex.util.tokenizer.Tokenizer;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.Reader;
import java.lang.reflect.Constructor;

/**
 * A generic <code>DataReader</code> implementation for delimited text files.
 *
 */
public class GenericDataReader implements DataReader {
  private Object[] columnNames;
  private Class[] columnClasses;
  private Constructor[] columnConstructors;
  private int columnCount;

  private int row;
  private int column;

  /**
   * Line numbers drive skipping, the maxLine limit and error messages.
   */
  private final LineNumberReader reader;
  private Tokenizer currentRow;
  /**
   * Holds the first data line when there is neither a header nor a type row, since that line had
   * to be read to count columns.
   */
  private Tokenizer pendingRow;
  private final char separator;
  /**
   * The last token read, kept for error messages.
   */
  private String value;
  private final int maxLine;
  private final boolean hasTypeRow;

  /**
   * Creates a new <code>GenericDataReader</code> with header and type row.
   *
   * @param separator Value separator (e.g. tab)
   */
  public GenericDataReader(Reader reader, char separator) {
    this(reader, separator, true, true);
  }

  /**
   * @param separator Value separator (e.g. tab)
   * @param hasHeader Whether or not there is a name row (the first row)
   * @param hasTypeRow Whether or not there is a type row (the second row)
   */
  public GenericDataReader(Reader reader, char separator, boolean hasHeader, boolean hasTypeRow) {
    this(reader, separator, hasHeader, hasTypeRow, "String");
  }

  public GenericDataReader(Reader reader, char separator, boolean hasHeader, boolean hasTypeRow, String defaultType) {
    // No skipped lines and no line limit.
    this(reader, separator, hasHeader, hasTypeRow, defaultType, 0, Integer.MAX_VALUE);
  }

  public GenericDataReader(Reader reader, char separator, boolean hasHeader, boolean hasTypeRow, String defaultType, int skippedLines, int maxLine) {
    // One header line and the default type map.
    this(reader, separator, hasHeader, hasTypeRow, defaultType, skippedLines, maxLine, 1, new DefaultTypemapModel());
  }

  /**
   * Creates a new <code>GenericDataReader</code>.
   *
   * @param separator Value separator (e.g. tab)
   * @param hasHeader Whether or not there is a name row (the first row)
   * @param hasTypeRow Whether or not there is a type row (the second row)
   * @param maxHeaderLines Number of header lines
   */
  public GenericDataReader(Reader reader, char separator, boolean hasHeader, boolean hasTypeRow, String defaultType, int skippedLines, int maxLine, int maxHeaderLines, TypemapModel typemap) {
    this.separator = separator;
    this.maxLine = maxLine;
    this.hasTypeRow = hasTypeRow;

    this.reader = new LineNumberReader(reader);
    try {
      // getLineNumber counts lines read, so with skippedLines 2 the first two lines are dropped;
      // the end of input stops the loop early.
      while (getLineNumber() < skippedLines) {
        if (this.reader.readLine() == null) {
          break;
        }
      }

      Tokenizer[] nameTokenizers = new Tokenizer[maxHeaderLines];
      Tokenizer typeTokenizer = null;
      if (hasHeader) {
        for (int i = 0; i < maxHeaderLines; i++) {
          nameTokenizers[i] = new DelimitedTokenizer(this.reader.readLine(), separator);
        }
      }
      if (hasTypeRow) {
        typeTokenizer = new DelimitedTokenizer(this.reader.readLine(), separator);
      }
      pendingRow = null;

      // Read the column
      if (hasHeader && hasTypeRow) {
        // The column count is the smallest token count of the header and type lines, so extra
        // tokens are ignored; names "a,b,c" with types "String,Double" give 2 columns.
        columnCount = typeTokenizer.countTokens();
        for (int i = 0; i < maxHeaderLines; i++) {
          columnCount = Math.min(nameTokenizers[i].countTokens(), columnCount);
        }
      } else if (hasHeader) {
        // Starts at MAX_VALUE so the minimum comes from the name lines alone.
        columnCount = Integer.MAX_VALUE;
        for (int i = 0; i < maxHeaderLines; i++) {
          columnCount = Math.min(nameTokenizers[i].countTokens(), columnCount);
        }
      } else if (hasTypeRow) {
        columnCount = typeTokenizer.countTokens();
      } else {
        // With no header or type row, the first data line is read now to count columns and kept
        // for nextRow.
        pendingRow = new DelimitedTokenizer(this.reader.readLine(), separator);
        columnCount = pendingRow.countTokens();
      }

      columnNames = new Object[getColumnCount()];
      columnClasses = new Class[getColumnCount()];
      columnConstructors = new Constructor[getColumnCount()];
      for (int i = 0; i < getColumnCount(); i++) {

        // Read the name
        if (hasHeader) {
          // One header line gives a String name; several give a MultilineHeaderModel with one part
          // per line, taken at the same position.
          if (maxHeaderLines == 1) {
            String columnName = nameTokenizers[0].nextToken();
            // Surrounding double quotes are stripped, so a quoted Price becomes Price.
            if (columnName.startsWith("\"") && columnName.endsWith("\"")) {
              columnName = columnName.substring(1, columnName.length()-1);
            }
            columnNames[i] = columnName;
          } else {
            final String[] names = new String[maxHeaderLines];
            for (int headerLine = 0; headerLine < maxHeaderLines; headerLine++) {
              String columnName = nameTokenizers[headerLine].nextToken();
              if (columnName.startsWith("\"") && columnName.endsWith("\"")) {
                columnName = columnName.substring(1, columnName.length()-1);
              }
              names[headerLine] = columnName;
            }
            columnNames[i] = new MultilineHeaderModel(names);
          }
        } else {
          // Generated names are "Column 0", "Column 1" and so on.
          columnNames[i] = "Column " + i;
        }

        // Read the class
        String className;
        if (hasTypeRow) {
          className = typeTokenizer.nextToken();
        } else {
          // Without a type row every column gets defaultType, which is "String" unless a
          // constructor passed another.
          className = defaultType;
        }
        try {
          // A failure here is reported and leaves the column class null.
          columnClasses[i] = typemap.getClass(className);
        } catch (Exception e) {
          ExceptionHandler.getInstance().handle(e);
        }

        try {
          final Class[] signature = {String.class};
          if (columnClasses[i] != null) {
            columnConstructors[i] = columnClasses[i].getConstructor(signature);
          }
        } catch (NoSuchMethodException e) {
          ExceptionHandler.getInstance().handle(e);
        }
      }
    } catch (IOException e) {
      ExceptionHandler.getInstance().handle(e);

      // After an I/O error the reader presents zero columns.
      columnCount = 0;
      columnNames = new String[0];
      columnClasses = new Class[0];
    }

    row = -1;
    this.column = -1;
  }

  @Override
  public Object getColumnName(int columnIndex) {
    return columnNames[columnIndex];
  }

  @Override
  public Class getClass(int columnIndex) {
    return columnClasses[columnIndex];
  }

  @Override
  public int getColumnCount() {
    return columnCount;
  }

  @Override
  public int getRowCount() {
    // -1, because the row total is unknown until the input ends.
    return -1;
  }

  @Override
  public void nextRow() {
    try {
      // The buffered first line is returned before any new line is read.
      if (pendingRow == null) {
        final String aString = reader.readLine();
        if (aString != null) {
          currentRow = new DelimitedTokenizer(aString, separator);
        } else {
          // At the end of input currentRow is null, so hasMoreColumn is false and nextColumn would
          // throw NullPointerException.
          currentRow = null;
        }
      } else {
        currentRow = pendingRow;
        pendingRow = null;
      }

      row++;
      column = -1;
    } catch (IOException e) {
      ExceptionHandler.getInstance().handle(e);
    }
  }

  @Override
  public Object nextColumn() {
    column++;
    // Placeholders are matched before quotes are stripped, so a quoted N/A is not read as null.
    value = currentRow.nextToken();
    Object o = null;
    if ((value == null) || value.equals("") || value.equals("n.a.") || value.equals("N/A") || value.equals("x") ||
            value.equals("NaN") || value.equals("---") || value.equals("Infinity") || value.equals("-Infinity") ||
            value.equals("NULL") || value.equals("#VALUE!")) { // for values of Excel sheets
      o = null;
    } else {
      if (value.startsWith("\"") && value.endsWith("\"")) {
        value = value.substring(1, value.length()-1);
      }

      try {
        // Common types are parsed directly; any other class, Boolean included, goes through its
        // String constructor.
        if (columnClasses[column] == String.class) {
          o = value;
        } else if (columnClasses[column] == Byte.class) {
          o = Byte.parseByte(value);
        } else if (columnClasses[column] == Double.class) {
          o = Double.parseDouble(value);
        } else if (columnClasses[column] == Float.class) {
          o = Float.parseFloat(value);
        } else if (columnClasses[column] == Integer.class) {
          o = Integer.parseInt(value);
        } else if (columnClasses[column] == Long.class) {
          o = Long.parseLong(value);
        } else if (columnClasses[column] == Short.class) {
          o = Short.parseShort(value);
        } else {
          final Object[] arguments = new Object[1];
          arguments[0] = value;

          o = columnConstructors[column].newInstance(arguments);
        }
        if (o == null) {
          ExceptionHandler.getInstance().handle(new NoSuchFieldException("Instantiation failed for " + value + " as " + columnConstructors[column] + " at line " + reader.getLineNumber()));
        }
      } catch (Exception e) {
        // The failure is reported with the column name, token and line number, and null is
        // returned so the caller can read on.
        ExceptionHandler.getInstance().handle(new Exception("Instantiation failed for column " + getColumnName(column) + " of " + value + " as " + columnConstructors[column] + " at line " + reader.getLineNumber(), e));
      }
    }
    return o;
  }

  @Override
  public boolean hasMoreRow() {
    try {
      return (reader.ready() && getLineNumber() <= maxLine);
    } catch (IOException e) {
      ExceptionHandler.getInstance().handle(e);
      return false;
    }
  }

  /**
   * Returns whether every column has been read. Should only be called if
   * <code>hasMoreRow</code> returns <code>true</code>.
   */
  @Override
  public boolean hasMoreColumn() {
    try {
      // Driven by the tokens left on the current line, not by getColumnCount.
      return (currentRow != null && currentRow.hasMoreTokens());
    } catch (StringIndexOutOfBoundsException e) {
      // A tokenizer error is reported with the position and ends the row.
      ExceptionHandler.getInstance().handle(new Exception("Row:" + row + ", column:" + column, e));
      return false;
    }
  }

  @Override
  public void close() {
    try {
      reader.close();
    } catch (IOException e) {
      ExceptionHandler.getInstance().handle(e);
    }
  }

  @Override
  public int getRow() {
    return row;
  }

  @Override
  public int getColumn() {
    return column;
  }

  @Override
  public int getLineNumber() {
    return reader.getLineNumber();
  }

  /**
   * Replaces the column classes after construction. The array needs at least getColumnCount
   * non-null entries, and a class with no String constructor is reported and keeps its old
   * constructor.
   */
  public void setClasses(Class[] classes) {
    this.columnClasses = classes;
    for (int i = 0; i < getColumnCount(); ++i) {
      try {
        final Class[] signature = {String.class};
        columnConstructors[i] = classes[i].getConstructor(signature);
      } catch (NoSuchMethodException e) {
        ExceptionHandler.getInstance().handle(e);
      }
    }
  }

  @Override
  public boolean isHasClassHeader() {
    return hasTypeRow;
  }
}
