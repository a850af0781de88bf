package com.daltevex.data.matrix.timed;

import com.daltevex.data.column.AbstractColumnModel;

import java.util.Date;

class AbstractTimedMatrixModel$TimestampColumnModel extends AbstractColumnModel {
    final AbstractTimedMatrixModel model;

    AbstractTimedMatrixModel$TimestampColumnModel(AbstractTimedMatrixModel matrixModel) {
        super();
        model = matrixModel;
    }

    public Class getMembership() {
        return Date.class;
    }

    public Object getName() {
        return model.getDatesName();
    }

    public Object getObject(int i) {
        // Hands back the matrix's Date as is. The name is the shared dates name, the same one the
        // time column reports.
        return model.getTimestamp(i);
    }

    public int getRowCount() {
        return model.rowTotal();
    }

    /**
     * Every row is reported available, whatever the matrix holds.
     */
    public boolean isAvailable(int i) {
        return true;
    }
}
