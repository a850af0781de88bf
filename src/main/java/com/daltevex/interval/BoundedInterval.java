/*
 * Declares an interval with minimum and maximum bounds and limits on its extent, together with
 * strong or weak registration of listeners for changes to those bounds.
 */
package com.daltevex.interval;

public interface BoundedInterval extends Interval {

    double getMinimum();

    double getMaximum();

    /**
     * Returns the minimum extent.
     */
    double getMinimumExtent();

    /**
     * Returns the maximum extent.
     */
    double getMaximumExtent();

    boolean isFullRange();

    void addBoundedIntervalListener(BoundedIntervalListener listener);

    void addWeakBoundedIntervalListener(BoundedIntervalListener listener);

    void removeBoundedIntervalListener(BoundedIntervalListener listener);

    void removeBoundedIntervalListeners();

}
