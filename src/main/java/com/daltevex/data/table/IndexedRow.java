/*
 * Represents a table row by its model and row index, and copies the values of the given columns
 * into an array when the row is built. Equality and hashing use only that copied array, while
 * getValueAt reads the model live. compareTo orders rows by index when they share a model, and by
 * hash code otherwise.
 */
package com.daltevex.data.table;

import java.util.Arrays;

import javax.swing.table.TableModel;

public class IndexedRow implements Row {

  private final Object[] values;

  private final TableModel tableModel;
  private final int rowIndex;

  protected IndexedRow(TableModel tableModel, int rowIndex, Column... columns) {
    // Prebuffer values
    values = new Object[columns.length];
    // The values are filled in once, here, so equals and hashCode keep the column values as they
    // were at construction even if the model is edited later.
    for (int i=0; i<columns.length; i++) {
      Column column = columns[i];
      values[i] = column.getValueAt(rowIndex);
    }
    this.tableModel = tableModel;
    this.rowIndex = rowIndex;
  }

  public boolean isValid() {
    return rowIndex >= 0;
  }

  /**
   * This reads the model directly, not the copied values, and column is a model column index
   * rather than a position in the columns array.
   */
  public Object getValueAt(int column) {
    return tableModel.getValueAt(rowIndex, column);
  }

  public TableModel getTableModel() {
    return tableModel;
  }

  public int getRow() {
    return rowIndex;
  }

  public int compareTo(Object o) {

    final Row row = (Row) o;

    // A null model skips this branch and compares by index. Rows from different models are ordered
    // by hash code, so unequal rows whose hashes collide compare as 0.
    if (tableModel != null && !tableModel.equals(row.getTableModel())) {
      // Rows are sorted by row index only within the same TableModel;
      // otherwise fall back to hashcode.
      return hashCode() < row.hashCode()
          ? -1
          : hashCode() == row.hashCode() ? 0 : 1;
    }

    return rowIndex < row.getRow() ? -1 : rowIndex == row.getRow() ? 0 : 1;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof IndexedRow)) {
      return false;
    }

    final IndexedRow that = (IndexedRow) o;
    // Only the copied values count here, so two rows with equal column values are equal even when
    // their indexes or models differ.
    if (!Arrays.equals(this.values, that.values)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    return values != null ? Arrays.hashCode(values) : 0;
  }
}
