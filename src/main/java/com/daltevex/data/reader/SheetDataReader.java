/*
 * Reads an in-memory GridModel through the same row and column calls as the text reader, with the
 * row count known up front. The constructor reads header rows from startRow, then an optional type
 * row that maps each column to a class and builder through the typemap. It leaves row one before
 * the first data row, so that nextRow lands on it. nextColumn then converts each cell's text with
 * its column's builder.
 */
package com.daltevex.data.reader;

import com.daltevex.data.header.MultilineHeaderModel;
import com.daltevex.data.typemap.TypemapModel;
import com.daltevex.data.typemap.TypemapModel.Builder;
import com.daltevex.util.error.ExceptionHandler;
import com.daltevex.util.grid.model.GridModel;

public class SheetDataReader implements DataReader {
  private final GridModel sheet;
  private Object[] columnNames;
  private Class[] columnTypes;
  private String[] columnTypeNames;
  private Builder[] columnBuilders;
  private int column;
  private int row;
  private final int rowCount;

  public SheetDataReader(GridModel sheet, boolean hasHeader, boolean hasTypeRow, String defaultType, int startRow, int maxRows, int headerRows, TypemapModel typemap) {
    this.sheet = sheet;
    this.row = startRow;
    this.column = -1;

    // Example: 10 sheet rows, startRow 0, one header row and a type row leave 8 data rows.
    rowCount = sheet.getRowCount() - startRow - (hasTypeRow ? 1 : 0) - headerRows;
    columnNames = new Object[getColumnCount()];
    columnTypes = new Class[getColumnCount()];
    columnTypeNames = new String[getColumnCount()];
    columnBuilders = new Builder[getColumnCount()];

    for (int i = 0; i < getColumnCount(); i++) {
      if (hasHeader) {
        if (headerRows==1) {
          // One header row keeps the raw cell object; several rows use each cell's text, with null
          // for empty cells.
          columnNames[i] = sheet.getCell(row, i);
        } else {
          String[] names = new String[headerRows];
          for (int j=0; j<headerRows; j++) {
            if (sheet.getCell(row+j, i)!=null) {
              names[j] = sheet.getCell(row+j, i).toString();
            } else {
              names[j] = null;
            }
          }
          columnNames[i] = new MultilineHeaderModel(names);
        }
      } else {
        columnNames[i] = "Column " + i;
      }
    }
    // row now points at the type row, or at the first data row when there is none.
    row += headerRows;

    for (int i = 0; i < getColumnCount(); i++) {
      String columnTypeName;
      if (hasTypeRow) {
        if (sheet.getCell(row, i)!=null) {
          columnTypeName = sheet.getCell(row, i).toString();
        } else {
          columnTypeName = defaultType;
        }
      } else {
        columnTypeName = defaultType;
      }

      columnTypeNames[i] = columnTypeName;
      try {
        Class type = typemap.getClass(columnTypeName);
        columnTypes[i] = type;
        columnBuilders[i] = typemap.getBuilder(columnTypeName);
      } catch (Exception ex) {
        // row + 1 gives the 1-based sheet row, so column 0 at index 1 reads A2.
        ExceptionHandler.getInstance().handle(new InvalidTypeException("Invalid type " + columnTypeName + " in cell " + columnLetters(i) + "" + (row + 1), ex));
        // The column falls back to String; its builder stays null and cells are read as text.
        columnTypes[i] = String.class;
      }
    }

    // nextRow advances before reading, so row stays on the type row or the last header row.
    if (!hasTypeRow) {
      row--;
    }
  }

  public Object getColumnName(int i) {
    return columnNames[i];
  }

  public Class getClass(int modelColumn) {
    return columnTypes[modelColumn];
  }

  public int getColumnCount() {
    return sheet.getColumnCount();
  }

  public int getRowCount() {
    return rowCount;
  }

  public void nextRow() {
    column = -1;
    row++;
  }

  public Object nextColumn() {
    column++;
    // Cells must hold a String or null, as the cast shows; a listed placeholder text gives null
    // without calling a builder.
    String text = (String) sheet.getCell(row, column);
    Object value = null;
    if (text != null) {
      if (!text.equals("") && !text.equals(" ") && !text.equals("n.a.") && !text.equals("N/A") && !text.equals("x") && !text.equals("NaN") && !text.equals("---")) {
        try {
          // A column without a builder returns the text itself. A builder result of null is turned
          // into an exception so that it gets reported, and every failure here is reported, not
          // just the first.
          value = columnBuilders[column] != null ? columnBuilders[column].create(text) : text;
          if (value == null) {   // Instantiation failed
            throw new NoSuchFieldException("Instantiation failed for " + text + " as " + columnBuilders[column] + " at row " + row);
          }
        } catch (Exception ex) {
          ExceptionHandler.getInstance().handle(ex);
        }
      }
    }
    return value;
  }

  private static String columnLetters(int i) {
    String letters = null;
    // Example: i 27 gives mod 1 and d 1, so the letters A then B make "AB"; i 3 gives "D".
    int mod = i % 26;
    int d = i / 26;
    char refLetter1 = (char) (mod + 65);
    char refLetter2 = (char) (d + 64);


    if (d == 0) {
      letters = "" + refLetter1;
    } else {
      letters = "" + refLetter2 + "" + refLetter1;
    }
    return letters;
  }

  public boolean hasMoreRow() {
    // Uses the sheet's total rows, so it turns false once row reaches the last sheet row.
    return row < sheet.getRowCount() - 1;
  }

  public boolean hasMoreColumn() {
    return column < sheet.getColumnCount() - 1;
  }

  public void close() {
  }

  public int getLineNumber() {
    return row;
  }

  public int getRow() {
    return row;
  }

  public int getColumn() {
    return column;
  }

  /**
   * Reports true whatever hasTypeRow was.
   */
  public boolean isHasClassHeader() {
    return true;
  }
}
