package com.daltevex.data.table;

import javax.swing.table.TableModel;

/**
 * A Row that holds only the model and the row index, and reads each value from the model when
 * asked.
 */
public class DirectRow implements Row {

  private final TableModel tableModel;
  private final int rowIndex;

  protected DirectRow(TableModel tableModel, int rowIndex) {
    this.tableModel = tableModel;
    this.rowIndex = rowIndex;
  }

  /**
   * Returns whether this row refers to a non-negative row index.
   */
  public boolean isValid() {
    // Only the sign is checked. An index at or past the model's row count still counts as valid.
    return rowIndex >= 0;
  }

  /**
   * Retrieves the value for the specified {@code columnIndex} of this row.
   */
  public Object getValueAt(int columnIndex) {
    return tableModel.getValueAt(rowIndex, columnIndex);
  }

  /**
   * Returns the table data model for which this row was generated.
   */
  public TableModel getTableModel() {
    return tableModel;
  }

  /**
   * Returns the row index.
   */
  public int getRow() {
    return rowIndex;
  }

  @Override
  public boolean equals(final Object o) {

    if (this == o) {
      return true;
    }

    // Requires the exact class, so a subclass instance never equals a DirectRow, nor does any
    // other Row type.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    final DirectRow row = (DirectRow) o;

    // This is not ideal
    assert tableModel.equals(row.tableModel) : tableModel + " != " + row.tableModel;

    if (rowIndex != row.rowIndex) {
      return false;
    }

    if (tableModel != null ? !tableModel.equals(row.tableModel) : row.tableModel != null) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Combines the model hash with the row index, consistent with equals. For example, model hash
    // 7 and row 3 give 31 * 7 + 3 = 220.
    int result = tableModel != null ? tableModel.hashCode() : 0;
    result = 31 * result + rowIndex;
    return result;
  }

  /**
   * Throws ClassCastException for an argument that is not a DirectRow. Rows of the same model are
   * ordered by ascending row index.
   */
  public int compareTo(Object o) {

    final DirectRow row = (DirectRow) o;

    if (tableModel != null ? !tableModel.equals(row.tableModel) : row.tableModel != null) {
      // Rows are sorted by row index only within the same TableModel;
      // otherwise fall back to hashcode.
      return hashCode() < row.hashCode()
          ? -1
          : hashCode() == row.hashCode() ? 0 : 1;
    }

    return rowIndex < row.rowIndex ? -1 : rowIndex == row.rowIndex ? 0 : 1;
  }

  @Override
  public String toString() {
    return "Row{" +
      "tableModel=" + tableModel +
      ", row=" + rowIndex +
      '}';
  }
}
