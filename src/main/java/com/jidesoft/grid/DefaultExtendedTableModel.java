package com.jidesoft.grid;

import javax.swing.table.DefaultTableModel;

import com.jidesoft.converter.ConverterContext;

/**
 * A DefaultTableModel implementing ColumnTypedTableModel with default answers.
 */
public class DefaultExtendedTableModel extends DefaultTableModel implements ColumnTypedTableModel {
    /**
     * Gets the type of the column.
     *
     * @param column the column index.
     * @return always 0.
     */
    public int getColumnType(int column) {
        return 0;
    }

    /**
     * Gets the table index for the given property index.
     *
     * @param propertyIndex a property index.
     * @return always 0.
     */
    public int getTableIndex(int propertyIndex) {
        return 0;
    }

    /**
     * No per-cell converter or editor context; callers must accept null.
     */
    public ConverterContext getConverterContextAt(int row, int column) {
        return null;
    }

    public EditorContext getEditorContextAt(int row, int column) {
        return null;
    }

    /**
     * Falls back to the column class, so all rows agree.
     */
    public Class getCellClassAt(int row, int column) {
        return getColumnClass(column);
    }
}
