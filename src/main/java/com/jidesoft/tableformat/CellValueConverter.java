package com.jidesoft.tableformat;

import javax.swing.JTable;

/**
 * Converter used for the cell values of a table. This is a simplified form of
 * {@link com.jidesoft.grid.CellValueConverter}. In this interface, it only has one method, which returns an int for
 * the given cell value.
 */
public interface CellValueConverter extends com.jidesoft.grid.CellValueConverter {
    /**
     * Reduces a cell value to an int; row and column locate it in table.
     */
    public int convertValue(JTable table, Object value, int row, int column);
}
