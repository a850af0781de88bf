/*
 * Exposes one row of a data model as a row view by forwarding each call to the model with a fixed
 * row index, so it holds no cells of its own.
 */
package com.daltevex.data.row;

import com.daltevex.data.DataModel;

/**
 * One row of a data model, read through to the model.
 */
public class DataModelRowModel implements RowModel {
    /**
     * Only the reference is kept, so later changes to the model show through; the row index is not
     * checked against the model's row count here.
     */
    private final DataModel dataModel;
    private final int row;

    public DataModelRowModel(DataModel dataModel, int row) {
        this.dataModel = dataModel;
        this.row = row;
    }

    public int getColumnCount() {
        return dataModel.getColumnCount();
    }

    public boolean isAvailable(int column) {
        return dataModel.isAvailable(row, column);
    }

    public Object getObject(int column) {
        return dataModel.getValueAt(row, column);
    }
}
