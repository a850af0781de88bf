package com.daltevex.data.reader;

/**
 * Reads a table cell by cell: nextRow moves to the next row, nextColumn returns the next cell of
 * the current row. getRowCount returns -1 when the number of rows is not known up front.
 */
public interface DataReader {
  Object getColumnName(int columnIndex);

  Class getClass(int columnIndex);

  int getColumnCount();

  int getRowCount();

  void nextRow();

  Object nextColumn();

  boolean hasMoreRow();

  boolean hasMoreColumn();

  void close();

  int getRow();

  int getColumn();

  int getLineNumber();

  boolean isHasClassHeader();
}
