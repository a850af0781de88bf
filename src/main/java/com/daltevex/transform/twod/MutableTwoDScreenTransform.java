package com.daltevex.transform.twod;

import com.daltevex.interval.BoundedInterval;
import com.daltevex.transform.MutableOneDScreenTransform;

import java.awt.Dimension;

/**
 * A mutable 2D screen transform.
 */
public interface MutableTwoDScreenTransform extends TwoDScreenTransform {
    /**
     * Returns a mutable screen-to-world transformation in the X-axis.
     *
     * @return a mutable screen-to-world transformation in the X-axis.
     */
    MutableOneDScreenTransform getX();


    /**
     * Returns a mutable screen-to-world transformation in the Y-axis.
     *
     * @return a mutable screen-to-world transformation in the Y-axis.
     */
    MutableOneDScreenTransform getY();

    /**
     * Set the size of the screen (in pixels).
     *
     * @param screenSize new screen size
     */
    void setScreenSize(Dimension screenSize);

    /**
     * Sets the size of the screen (in pixels).
     *
     * @param width  new width of the screen
     * @param height new height of the screen
     */
    void setScreenSize(int width, int height);

    /**
     * Replaces the world intervals of both axes. Listeners registered on this transform stay in
     * place.
     */
    void setIntervals(BoundedInterval xInterval, BoundedInterval yInterval);
}
