/*
 * Declares a matrix of doubles whose rows are points in time, given both as a long and as a Date,
 * with a column model for each form and one timed vector per column.
 */
package com.daltevex.data.matrix.timed;

import com.daltevex.data.column.ColumnModel;
import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.data.matrix.vector.timed.TimedVectorModel;

import java.util.Date;

/**
 * A matrix whose rows are points in time.
 */
public interface TimedMatrixModel extends MatrixModel {
    long getTime(int row);

    Date getTimestamp(int row);

    Object getDatesName();

    ColumnModel getTimestampColumnModel();

    ColumnModel getTimeColumnModel();

    TimedVectorModel getTimedVectorModel(int column);
}
