/*
 * Adds setters for the bounds and the extent limits, plus a reset, on top of the bounded-interval
 * and mutable-interval contracts.
 */
package com.daltevex.interval;

public interface MutableBoundedInterval extends BoundedInterval, MutableInterval {

    void setMinimum(double minimum);

    void setMaximum(double maximum);

    void setMinimumExtent(double minimumExtent);

    void setMaximumExtent(double maximumExtent);

    void setMinMax(double minimum, double maximum);

    void setMinMax(double min, double max, double minimumExtent, double maximumExtent);

    void reset();

}
