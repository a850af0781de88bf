package com.daltevex.data.matrix.timed;

import com.daltevex.data.column.AbstractColumnModel;

class AbstractTimedMatrixModel$TimeColumnModel extends AbstractColumnModel {
    final AbstractTimedMatrixModel model;

    AbstractTimedMatrixModel$TimeColumnModel(AbstractTimedMatrixModel matrixModel) {
        super();
        model = matrixModel;
    }

    public Class getMembership() {
        return Long.class;
    }

    public Object getName() {
        return model.getDatesName();
    }

    public Object getObject(int i) {
        // Boxes the time in milliseconds for row i, which matches the Long membership reported
        // above.
        return new Long(model.getTime(i));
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
