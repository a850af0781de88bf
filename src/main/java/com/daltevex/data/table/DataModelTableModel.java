/*
 * Adapts the data layer's DataModel to Swing's TableModel by forwarding counts, column names,
 * classes and cell values.
 */
package com.daltevex.data.table;

import com.daltevex.data.DataModel;

/**
 * A data model seen as a Swing table model; cells that are not available read as null.
 */
public class DataModelTableModel extends AbstractTableModel {
    private final DataModel dataModel;

    public DataModelTableModel(DataModel dataModel) {
        this.dataModel = dataModel;
    }

    public DataModel getDataModel() {
        return dataModel;
    }

    public int getRowCount() {
        return dataModel.getRowCount();
    }

    public int getColumnCount() {
        return dataModel.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        final Object name = dataModel.getColumnName(column);
        // Column names may be any object; null stays null rather than becoming "null".
        return name != null ? name.toString() : null;
    }

    @Override
    public Class getColumnClass(int column) {
        return dataModel.getColumnClass(column);
    }

    public Object getValueAt(int row, int column) {
        // Availability is checked first, so the data model is only asked for values of cells it
        // reports as available.
        return dataModel.isAvailable(row, column) ? dataModel.getValueAt(row, column) : null;
    }
}
