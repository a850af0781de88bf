package com.daltevex.interval;

/**
 * A range of floating point numbers from a start to an end; the extent is end minus start.
 *
 * @see MutableInterval
 * @see IntervalListener
 */
public interface Interval {

    double getStart();

    double getEnd();

    double getExtent();

    boolean contains(double value);

    boolean contains(double x, double width);

    boolean contains(Interval interval);

    boolean overlaps(double x, double width);

    boolean overlaps(Interval interval);

    /**
     * Returns true when the extent is zero.
     */
    boolean isDegenerate();

    /**
     * Returns true when the end is smaller than the start.
     */
    boolean isInverted();

    void addIntervalListener(IntervalListener listener);

    /**
     * The interval holds this listener only weakly.
     */
    void addWeakIntervalListener(IntervalListener listener);

    void removeIntervalListener(IntervalListener listener);
}
