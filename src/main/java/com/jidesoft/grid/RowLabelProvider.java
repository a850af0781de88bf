package com.jidesoft.grid;

/**
 * Supplies the text shown as a row's label, looked up by row index.
 */
public interface RowLabelProvider {
    /**
     * Gets the row label for the specified row index.
     *
     * @param row the row index
     * @return the row label.
     */
    String getRowLabel(int row);
}
