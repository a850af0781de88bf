/*
 * Numerical time series that can make a copy holding new values.
 */
package com.daltevex.data.type.timeseries;

public interface DuplicableNumericalTimeSeries extends NumericalTimeSeries {
    NumericalTimeSeries duplicate(Number[] values);
}
