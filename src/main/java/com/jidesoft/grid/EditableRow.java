package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;

/**
 * EditableRow is a GridRow that gives access to the cell data and to cell related data like class,
 * editor context and converter context.
 */
public interface EditableRow extends GridRow {
    /**
     * Gets if a cell is editable or not.
     *
     * @param columnIndex the column index
     * @return true if this cell is editable. Otherwise, false.
     */
    boolean isCellEditable(int columnIndex);

    /**
     * Gets the object at certain column.
     *
     * @param columnIndex column index of the cell.
     */
    Object getValueAt(int columnIndex);

    /**
     * Sets the value at certain column.
     *
     * @param aValue      value to be set.
     * @param columnIndex column index of the cell.
     */
    void setValueAt(Object aValue, int columnIndex);

    /**
     * Gets the ConverterContext of the cell.
     *
     * @param columnIndex column index of the cell.
     * @return ConverterContext.
     */
    ConverterContext getConverterContextAt(int columnIndex);

    /**
     * Gets the editor context of the cell.
     *
     * @param columnIndex column index of the cell.
     * @return EditorContext.
     */
    EditorContext getEditorContextAt(int columnIndex);

    /**
     * Gets the cell class.
     *
     * @param columnIndex column index of the cell.
     */
    Class getCellClassAt(int columnIndex);

    /**
     * Called to notify that the cell at certain column has been updated.
     *
     * @param columnIndex column index of the cell.
     */
    void cellUpdated(int columnIndex);
}
