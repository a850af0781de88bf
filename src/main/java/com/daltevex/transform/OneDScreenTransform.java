package com.daltevex.transform;

import com.daltevex.interval.Interval;

/**
 * A mapping between screen pixels and world coordinates along one axis.
 */
public interface OneDScreenTransform {

    double screenToWorld(int screen);

    int worldToScreen(double world);

    /**
     * Maps a world coordinate to the screen without rounding to whole pixels.
     */
    double worldToScreenPrecise(double world);

    /**
     * The world interval currently mapped onto the screen.
     */
    Interval getWorldInterval();

    int getScreenSize();

    /**
     * True when the mapping is linear.
     */
    boolean isAffine();

    double getWorldMin();

    double getWorldMax();

    double getWorldRange();

    void addScreenTransformListener(ScreenTransformListener listener);

    /**
     * The transform holds this listener only weakly.
     */
    void addWeakScreenTransformListener(ScreenTransformListener listener);

    void removeScreenTransformListener(ScreenTransformListener listener);

    void removeScreenTransformListeners();
}
