package com.daltevex.transform.twod;

import com.daltevex.color.Bounds;
import com.daltevex.color.DoublePair;
import java.awt.Point;
import java.awt.Rectangle;
import com.daltevex.interval.Interval;
import com.daltevex.transform.OneDScreenTransform;
import com.daltevex.transform.ScreenTransformListener;

/**
 * A 2D transformation between a screen and its "virtual world", an arbitrary 2D space.
 * <p/>
 * <p>In addition to mapping various screen and world points and bounds to each other, a screen transform
 * can also report the ranges of its X and Y components, and whether it is affine or not.
 *
 */
public interface TwoDScreenTransform {
    /**
     * Maps a screen point to its world coordinates, one axis at a time.
     */
    DoublePair screenToWorld(Point p);

    /**
     * Maps a screen rectangle to the world bounds it covers.
     */
    Bounds screenToWorld(Rectangle rectangle);

    /**
     * Maps a world point to screen pixels.
     */
    Point worldToScreen(DoublePair p);

    /**
     * Maps world bounds to the screen rectangle that shows them.
     */
    Rectangle worldToScreen(Bounds rectangle);

    /**
     * The world interval currently mapped onto the X axis.
     */
    Interval getXWorldInterval();

    /**
     * The world interval currently mapped onto the Y axis.
     */
    Interval getYWorldInterval();

    /**
     * True when straight lines stay straight under the mapping.
     */
    boolean isAffine();

    /**
     * Add listener to this transform.
     *
     * @param listener a transform listener.
     */
    void addScreenTransformListener(ScreenTransformListener listener);

    /**
     * Adds weak reference listener to this transform.
     *
     * @param listener a listener
     */
    void addWeakScreenTransformListener(ScreenTransformListener listener);

    /**
     * Remove listener from this transform.
     *
     * @param listener a transform listener.
     */
    void removeScreenTransformListener(ScreenTransformListener listener);

    /**
     * Removes all listeners from this transform.
     */
    void removeScreenTransformListeners();


    /**
     * Returns a screen-to-world transformation in the X-axis.
     *
     * @return a screen-to-world transformation in the X-axis.
     */
    OneDScreenTransform getX();


    /**
     * Returns a screen-to-world transformation in the Y-axis.
     *
     * @return a screen-to-world transformation in the Y-axis.
     */
    OneDScreenTransform getY();


    /**
     * Set whether aspect ratio should be maintained or not.
     *
     * @param maintain true if aspect ratio should be maintained; false otherwise
     */
    void setMaintainAspectRatio(boolean maintain);

}
