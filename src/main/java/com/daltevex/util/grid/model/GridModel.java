/*
 * Read-only access to a table of cells by row and column.
 */
package com.daltevex.util.grid.model;

public interface GridModel {
  public Object getCell(int row, int column);
  public int getRowCount();
  public int getColumnCount();
}
