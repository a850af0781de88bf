package com.daltevex.data.matrix;

import com.daltevex.data.AbstractDataModel;

/**
 * Base of the matrix models: every column is of class Double, a cell is available unless its
 * double is NaN, and the value of an available cell is its double.
 */
public abstract class AbstractMatrixModel extends AbstractDataModel implements MatrixModel {

    public Class getColumnClass(int column) {
        return Double.class;
    }

    public boolean isAvailable(int row, int column) {
        return !Double.isNaN(getDouble(row, column));
    }

    public Object getValueAt(int row, int column) {
        return isAvailable(row, column) ? Double.valueOf(getDouble(row, column)) : null;
    }
}
