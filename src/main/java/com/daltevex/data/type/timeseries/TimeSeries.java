package com.daltevex.data.type.timeseries;

import com.daltevex.data.type.series.Series;

/**
 * A series of values along a time axis.
 *
 */
public interface TimeSeries extends Series {

    /**
     * Returns the time for the specified index.
     *
     * @param i the index.
     * @return  the time.
     */
    public long getTime(int i);

    /**
     * Returns the minimum time.
     *
     * @return the minimum time
     */
    public long getMinTime();

    /**
     * Returns the maximum time.
     *
     * @return the maximum time
     */
    public long getMaxTime();
}
