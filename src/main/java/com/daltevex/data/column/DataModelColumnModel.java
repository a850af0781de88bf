/*
 * Exposes one column of a data model as a ColumnModel, passing each call on to the model with its
 * fixed column index. Two of these are equal when they have the same index and equal data models.
 */
package com.daltevex.data.column;

import com.daltevex.data.DataModel;

/**
 * Implementation of {@link com.daltevex.data.column.ColumnModel} using a {@link com.daltevex.data.DataModel}.
 */
public class DataModelColumnModel extends AbstractColumnModel {

    private final int columnIndex;

    private final DataModel dataModel;

    public DataModelColumnModel(DataModel dataModel, int columnIndex) {
        this.dataModel = dataModel;
        this.columnIndex = columnIndex;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isAvailable(int row) {
        // Row numbers follow the data model's rows, and the column index is never checked here.
        return dataModel.isAvailable(row, columnIndex);
    }

    /**
     * {@inheritDoc}
     */
    public Object getObject(int row) {
        return dataModel.getValueAt(row, columnIndex);
    }

    /**
     * {@inheritDoc}
     */
    public Class getMembership() {
        return dataModel.getColumnClass(columnIndex);
    }

    /**
     * {@inheritDoc}
     */
    public Object getName() {
        return dataModel.getColumnName(columnIndex);
    }

    /**
     * {@inheritDoc}
     */
    public int getRowCount() {
        return dataModel.getRowCount();
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DataModelColumnModel)) return false;

        DataModelColumnModel that = (DataModelColumnModel) o;

        if (columnIndex != that.columnIndex) return false;
        // A null data model matches only another null one.
        if (dataModel != null ? !dataModel.equals(that.dataModel) : that.dataModel != null) return false;

        return true;
    }

    public int hashCode() {
        int result = columnIndex;
        // For column 3 and a model hash of 100 this gives 29 * 3 + 100 = 187. A null model adds 0.
        result = 29 * result + (dataModel != null ? dataModel.hashCode() : 0);
        return result;
    }

}
