/*
 * Maps points and rectangles between screen pixels and a 2D world by sending each coordinate to
 * one of two zooming 1D transforms, X over the screen width and Y over the screen height. One
 * shared listener watches both world intervals and turns any interval change into a
 * transform-changed event for the listeners kept by the base class. Changes to screen size or
 * aspect-ratio mode recompute per-axis margins, pass the new size to the axis transforms and then
 * notify once. setIntervals moves the shared listener from the old intervals to the new ones and
 * hands the new intervals to the axis transforms.
 */
package com.daltevex.transform.twod;

import com.daltevex.color.Bounds;
import com.daltevex.color.DoublePair;
import java.awt.Point;
import java.awt.Rectangle;
import com.daltevex.color.WorldBounds;
import com.daltevex.color.WorldPoint;
import com.daltevex.interval.BoundedInterval;
import com.daltevex.interval.Interval;
import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;
import com.daltevex.transform.MutableOneDScreenTransform;
import com.daltevex.transform.ScreenTransformEvent;
import com.daltevex.transform.zoom.ZoomStrategy;
import com.daltevex.transform.zoom.ZoomingOneDScreenTransform;

import java.awt.Dimension;

public class ZoomingTwoDScreenTransform extends AbstractMutableTwoDScreenTransform {
    private Dimension screenSize;

    private Interval xInterval;
    private Interval yInterval;

    private final ZoomingOneDScreenTransform xTransform;
    private final ZoomingOneDScreenTransform yTransform;

    private boolean maintainAspectRatio = false;
    private final double aspectRatio;

    /**
     * A single instance is registered on both intervals, so setIntervals can detach it with the
     * same reference.
     */
    private final IntervalListener intervalListener = new IntervalListener() {
        public void intervalChanged(IntervalEvent e) {
            notifyTransformChanged(new ScreenTransformEvent());
        }
    };

    public ZoomingTwoDScreenTransform(BoundedInterval xInterval, BoundedInterval yInterval, Dimension screenSize) {
        // Uses a ratio of 1.0 and no zoom strategies.
        this(xInterval, yInterval, screenSize, 1.0d, null, null);
    }

    public ZoomingTwoDScreenTransform(BoundedInterval xInterval, BoundedInterval yInterval, Dimension screenSize, double aspectRatio, ZoomStrategy xZoomStrategy, ZoomStrategy yZoomStrategy) {
        this.xInterval = xInterval;
        this.yInterval = yInterval;

        this.xTransform = new ZoomingOneDScreenTransform(xInterval, screenSize.width);
        this.yTransform = new ZoomingOneDScreenTransform(yInterval, screenSize.height, true, false);

        this.screenSize = screenSize;
        this.aspectRatio = aspectRatio;

        this.xInterval.addIntervalListener(intervalListener);
        this.yInterval.addIntervalListener(intervalListener);

        // Strategies are applied only when both are given; passing just one ignores it.
        if (xZoomStrategy != null && yZoomStrategy != null) {
            setZoomStrategies(xZoomStrategy, yZoomStrategy);
        }
    }

    public void setZoomStrategies(ZoomStrategy xZoomStrategy, ZoomStrategy yZoomStrategy) {
        xTransform.setZoomStrategy(xZoomStrategy);
        yTransform.setZoomStrategy(yZoomStrategy);
    }

    public void setIntervals(BoundedInterval xInterval, BoundedInterval yInterval) {
        this.xInterval.removeIntervalListener(intervalListener);
        this.yInterval.removeIntervalListener(intervalListener);

        this.xInterval = xInterval;
        this.yInterval = yInterval;

        // A null interval is stored but neither listened to nor passed to its axis transform.
        if (xInterval != null) {
            this.xInterval.addIntervalListener(intervalListener);
            xTransform.setWorldInterval(xInterval);
        }

        if (yInterval != null) {
            this.yInterval.addIntervalListener(intervalListener);
            yTransform.setWorldInterval(yInterval);
        }
    }


    public DoublePair screenToWorld(Point p) {
        return new WorldPoint(xTransform.screenToWorld(p.x), yTransform.screenToWorld(p.y));
    }

    /**
     * Each corner is converted separately, and width and height are differences of the converted
     * values, so their signs follow the direction each axis maps.
     */
    public Bounds screenToWorld(Rectangle rectangle) {
        final double minX = xTransform.screenToWorld(rectangle.x);
        final double minY = yTransform.screenToWorld(rectangle.y);
        final double maxX = xTransform.screenToWorld(rectangle.x + rectangle.width);
        final double maxY = yTransform.screenToWorld(rectangle.y + rectangle.height);

        return new WorldBounds(minX, minY, maxX - minX, maxY - minY);
    }

    public Point worldToScreen(DoublePair p) {
        return new Point(xTransform.worldToScreen(p.getFirst()), yTransform.worldToScreen(p.getSecond()));
    }

    public Rectangle worldToScreen(Bounds rectangle) {
        final int minX = xTransform.worldToScreen(rectangle.getMinX());
        final int minY = yTransform.worldToScreen(rectangle.getMinY());
        final int maxX = xTransform.worldToScreen(rectangle.getMaxX());
        final int maxY = yTransform.worldToScreen(rectangle.getMaxY());

        // The screen row of maxY is used as the top and minY minus maxY as the height, which is
        // positive when larger world Y lands on smaller screen rows.
        return new Rectangle(minX, maxY, maxX - minX, minY - maxY);
    }

    public Interval getXWorldInterval() {
        return xInterval;
    }

    public Interval getYWorldInterval() {
        return yInterval;
    }

    /**
     * Affine only while both axes are.
     */
    public boolean isAffine() {
        return xTransform.isAffine() && yTransform.isAffine();
    }

    public void setScreenSize(Dimension screenSize) {
        setScreenSize(screenSize.width, screenSize.height);
    }

    public void setScreenSize(int width, int height) {
        // Calling with an unchanged size does nothing and sends no event.
        if (screenSize.width != width || screenSize.height != height) {
            screenSize = new Dimension(width, height);
            // Margins are recomputed from the new size before the axis transforms receive it, and
            // listeners are told only after both axes are updated.
            updateMargins();

            xTransform.setScreenSize(screenSize.width);
            yTransform.setScreenSize(screenSize.height);

            notifyTransformChanged(new ScreenTransformEvent());
        }
    }

    public MutableOneDScreenTransform getX() {
        return xTransform;
    }

    public MutableOneDScreenTransform getY() {
        return yTransform;
    }

    /**
     * Toggling changes only the margins, not the intervals, and an unchanged flag sends no event.
     */
    public void setMaintainAspectRatio(boolean maintainAspectRatio) {
        if (this.maintainAspectRatio != maintainAspectRatio) {
            this.maintainAspectRatio = maintainAspectRatio;
            updateMargins();

            notifyTransformChanged(new ScreenTransformEvent());
        }
    }

    // Puts the excess screen space into margins on one axis so the aspect ratio is kept.
    private void updateMargins() {
        final double screenWidth = screenSize.width;
        // The height is scaled by aspectRatio so that it can be compared with the width in the
        // same units.
        final double screenHeight = screenSize.height * aspectRatio;

        // When the ratio is not maintained or already matches, both margins are zero.
        if (maintainAspectRatio && screenWidth != screenHeight) {
            if (screenWidth < screenHeight) {
                xTransform.setScreenMargins(0);
                // Example: a 400 by 600 screen with ratio 1.0 gives 400 < 600, so the Y margin is
                // 600 - 400 / 1.0 = 200 and X keeps no margin.
                yTransform.setScreenMargins((int) (screenSize.height - screenSize.width / aspectRatio));
            } else {
                // Example: an 800 by 600 screen with ratio 1.0 gives 800 > 600, so the X margin is
                // 800 - 600 * 1.0 = 200; the cast truncates any fractional pixel.
                xTransform.setScreenMargins((int) (screenSize.width - screenSize.height * aspectRatio));
                yTransform.setScreenMargins(0);
            }
        } else {
            xTransform.setScreenMargins(0);
            yTransform.setScreenMargins(0);
        }
    }

    public String toString() {
        return "ZoomingTwoDScreenTransform{" +
                "screenSize=" + screenSize +
                ", xInterval=" + xInterval +
                ", yInterval=" + yInterval +
                '}';
    }
}
