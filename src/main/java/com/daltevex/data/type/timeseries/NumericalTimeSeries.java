/*
 * Time series that also report their smallest and largest numeric values.
 */
package com.daltevex.data.type.timeseries;

public interface NumericalTimeSeries extends TimeSeries {
    public Number getMinValue();

    public Number getMaxValue();
}
