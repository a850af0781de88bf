/*
 * Series that also report their smallest and largest numeric values.
 */
package com.daltevex.data.type.series;

public interface NumericalSeries extends Series {
    public Number getMinValue();

    public Number getMaxValue();
}
