package com.jidesoft.grid;

/**
 * Provides the cell spans of a table.
 */
public interface CellSpanModel {
    /**
     * Gets the cell span at a particular row and column.
     *
     * @param rowIndex    the row index of the cell.
     * @param columnIndex the column index of the cell.
     * @return the cell span object at the given row and column.
     */
    CellSpan getCellSpanAt(int rowIndex, int columnIndex);

    /**
     * check if cell span model is on.
     *
     * @return on status.
     */
    boolean isCellSpanOn();
}
