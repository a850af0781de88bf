package com.daltevex.data.matrix;

import com.daltevex.data.DataModel;

/**
 * A data model of numbers: each available cell holds a double.
 */
public interface MatrixModel extends DataModel {
    double getDouble(int row, int column);
}
