/*
 * Adapts a Swing table model to the data model API by forwarding every call, reading the table
 * each time rather than copying it, so later changes to the table show at once.
 */
package com.daltevex.data.writer;

import com.daltevex.data.AbstractDataModel;

import javax.swing.table.TableModel;

/**
 * A Swing table model seen as a data model; a null cell is not available.
 */
public class TableModelDataModel extends AbstractDataModel {
    private final TableModel tableModel;

    public TableModelDataModel(TableModel tableModel) {
        this.tableModel = tableModel;
    }

    public int getRowCount() {
        return tableModel.getRowCount();
    }

    public int getColumnCount() {
        return tableModel.getColumnCount();
    }

    public Object getColumnName(int column) {
        return tableModel.getColumnName(column);
    }

    public Class getColumnClass(int column) {
        return tableModel.getColumnClass(column);
    }

    public Object getValueAt(int row, int column) {
        return tableModel.getValueAt(row, column);
    }

    /**
     * Reads the cell again, so a cell holding null counts as missing rather than as a value.
     */
    public boolean isAvailable(int row, int column) {
        return tableModel.getValueAt(row, column) != null;
    }
}
