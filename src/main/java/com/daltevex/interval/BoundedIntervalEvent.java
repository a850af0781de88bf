package com.daltevex.interval;

/**
 * Tells that the bounds (minimum, maximum, minimum or maximum extent) of a {@link BoundedInterval}
 * have changed; the listener reads the new bounds from the interval.
 */
public class BoundedIntervalEvent {

    public BoundedIntervalEvent() {
    }
}
