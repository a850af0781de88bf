package com.daltevex.data.matrix.vector.timed;

import java.util.Date;

/**
 * A series of numbers, each at a point in time.
 */
public interface TimedVectorModel {
    Object getName();

    int getRowCount();

    double getDouble(int index);

    long getTime(int index);

    Date getTimestamp(int index);
}
