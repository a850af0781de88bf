/*
 * Passes its arguments unchanged to the zooming base, which starts with no zoom strategy, so the
 * mapping is linear until a strategy is set. The second constructor also sets device and world
 * inversion.
 */
package com.daltevex.transform;

import com.daltevex.interval.BoundedInterval;
import com.daltevex.transform.zoom.ZoomingOneDScreenTransform;

/**
 * A linear one-axis transform: a {@link ZoomingOneDScreenTransform} without a zoom strategy.
 */
public class SimpleOneDScreenTransform extends ZoomingOneDScreenTransform {

    public SimpleOneDScreenTransform(BoundedInterval interval, int screenSize) {
        super(interval, screenSize);
    }

    public SimpleOneDScreenTransform(BoundedInterval interval, int screenSize, boolean invertDeviceCoordinates, boolean invertWorldCoordinates) {
        super(interval, screenSize, invertDeviceCoordinates, invertWorldCoordinates);
    }
}
