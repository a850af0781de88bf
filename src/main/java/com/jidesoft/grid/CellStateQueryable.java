package com.jidesoft.grid;

/**
 * Queries the editable state of cells.
 */
public interface CellStateQueryable {
    /**
     * Return whether a cell is editable.
     *
     * @param row    row index.
     * @param column column index.
     */
    boolean isCellEditableAt(int row, int column);

    /**
     * Whether at least one cell can be edited.
     */
    boolean hasEditableCells();
}
