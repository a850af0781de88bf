package com.daltevex.interval;

/**
 * An interval whose start, end and extent can be changed; changes notify the interval listeners.
 */
public interface MutableInterval extends Interval {

    void setStart(double start);

    void setEnd(double end);

    void setExtent(double extent);

    /**
     * Sets the start and the extent with one notification.
     */
    void setValue(double start, double extent);
}
