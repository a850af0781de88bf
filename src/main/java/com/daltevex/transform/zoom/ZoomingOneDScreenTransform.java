/*
 * Converts between integer screen positions and world values along one axis. A screen position is
 * normalized by the usable screen size after margins, optionally flipped for device and world
 * inversion, passed back through the zoom strategy and scaled by the world interval.
 * worldToScreenPrecise runs the same steps in reverse order. Changes to the world interval, zoom
 * strategy, screen size or margins are reported through notifyTransformChanged so dependents can
 * recompute.
 */
package com.daltevex.transform.zoom;

import com.daltevex.interval.BoundedInterval;
import com.daltevex.interval.Interval;
import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;
import com.daltevex.transform.AbstractMutableOneDScreenTransform;
import com.daltevex.transform.ScreenTransformEvent;

/**
 * A {@link com.daltevex.interval.Interval} (range value object) and a {@link ZoomStrategy}
 * define a world coordinate system.
 */
public class ZoomingOneDScreenTransform extends AbstractMutableOneDScreenTransform {
    private BoundedInterval worldInterval;


    /**
     * Pixels reserved at the screen edges; half of the total, rounded down by integer division, is
     * the leading offset.
     */
    private int screenMargins = 0;
    private int screenSize;

    private boolean invertDeviceCoordinates = false;
    private boolean invertWorldCoordinates = false;

    private boolean debug = false;

    private ZoomStrategy zoomStrategy = null;


    private final ZoomListener zoomListener = new ZoomListener() {
        @Override
        public void zoomChanged(ZoomEvent e) {
            // Downstream component should request the current world intervals.
            notifyTransformChanged(new ScreenTransformEvent());
        }
    };

    private final IntervalListener intervalListener = new IntervalListener() {
        @Override
        public void intervalChanged(IntervalEvent e) {
            notifyTransformChanged(new ScreenTransformEvent());
        }
    };

    public ZoomingOneDScreenTransform(BoundedInterval interval, int screenSize) {
        this.worldInterval = interval;
        this.worldInterval.addIntervalListener(intervalListener);
        this.screenSize = screenSize;
    }

    public ZoomingOneDScreenTransform(BoundedInterval interval, int screenSize, boolean invertDeviceCoordinates, boolean invertWorldCoordinates) {
        this(interval, screenSize);
        this.invertDeviceCoordinates = invertDeviceCoordinates;
        this.invertWorldCoordinates = invertWorldCoordinates;
    }

    public void setZoomStrategy(ZoomStrategy zoomStrategy) {
        if (this.zoomStrategy != null) {
            this.zoomStrategy.removeZoomListener(zoomListener);
        }
        this.zoomStrategy = zoomStrategy;
        if (this.zoomStrategy != null) {
            this.zoomStrategy.addZoomListener(zoomListener);
        }
        this.notifyTransformChanged(new ScreenTransformEvent());

        // The debug flag is taken only from a fisheye strategy; any other strategy, including
        // null, leaves it as it was.
        if (zoomStrategy instanceof CartesianFisheyeZoom) {
            debug = ((CartesianFisheyeZoom) zoomStrategy).isDebug();
        }
    }

    @Override
    public double screenToWorld(int screen) {
        // Example with screenSize 101 and margins 0: screen 50 gives 50/100 = 0.5, and screen 100
        // gives 1.0. Subtracting 1 makes the last pixel map to exactly 1.
        double normalized = (double) (screen-screenMargins/2) / (screenSize - screenMargins - 1);
        if (invertDeviceCoordinates) {
            normalized = 1.0 - normalized;
        }
        // When both inversions are set, they cancel out.
        if (invertWorldCoordinates) {
            normalized = 1.0 - normalized;
        }
        final double world;

        if (zoomStrategy != null) {
            world = zoomStrategy.zoomedToNormalized(normalized);
        }  else {
            world = normalized;
        }

        // The unzoomed value is scaled by the visible extent and offset by getWorldMin, which
        // already accounts for world inversion.
        return world * getWorldRange() + getWorldMin();
    }

    @Override
    public int worldToScreen(double world) {
        double value = worldToScreenPrecise(world);
        // The cast truncates toward zero, so 12.9 becomes 12 and -0.5 becomes 0.
        return (int) value;
    }

    @Override
    public double worldToScreenPrecise(double world) {
        if (debug) {
            System.err.print("w: " + world);
        }
        double normalized = (world - getWorldMin()) / getWorldRange();
        if (debug) {
            System.err.print(", n: " + normalized);
        }
        final double zoomed;
        // Zooming is applied before any inversion, the reverse of screenToWorld, so the two
        // methods stay inverse to each other.
        if (zoomStrategy != null) {
            zoomed = zoomStrategy.normalizedToZoomed(normalized);
        } else {
            zoomed = normalized;
        }
        if (debug) {
            System.err.print(", z: " + zoomed);
        }
        final double inverted1;
        if (invertWorldCoordinates) {
            inverted1 = 1.0 - zoomed;
        } else {
            inverted1 = zoomed;
        }
        final double inverted2;
        if (invertDeviceCoordinates) {
            inverted2 = 1.0 - inverted1;
        } else {
            inverted2 = inverted1;
        }

        double value = inverted2 * (screenSize - screenMargins - 1) + screenMargins/2;
        if (debug) {
            System.err.print(", s: " + value);
        }
        if (debug) {
            System.err.println();
        }
        return value;
    }

    @Override
    public Interval getWorldInterval() {
        return worldInterval;
    }

    @Override
    public void setWorldInterval(BoundedInterval worldInterval) {
        // The listener is moved to the new interval, so changes to the old one no longer trigger
        // events.
        this.worldInterval.removeIntervalListener(intervalListener);
        this.worldInterval = worldInterval;
        this.worldInterval.addIntervalListener(intervalListener);

        this.notifyTransformChanged(new ScreenTransformEvent());
    }

    @Override
    public int getScreenSize() {
        return screenSize;
    }

    @Override
    public boolean isAffine() {
        // Only the fisheye zoom is non-linear; with no strategy or any other strategy, the
        // transform counts as affine.
        return !(zoomStrategy instanceof CartesianFisheyeZoom);
    }

    @Override
    public double getWorldMin() {
        if (invertWorldCoordinates) {
            // Mirrors the visible window inside the bounds: minimum 0, maximum 100, start 10 and
            // extent 20 give a world min of 70 and, in getWorldMax, a max of 90.
            return worldInterval.getMinimum() + (worldInterval.getMaximum() - (worldInterval.getStart() + worldInterval.getExtent()));
        } else {
            return worldInterval.getStart();
        }
    }

    @Override
    public double getWorldMax() {
        if (invertWorldCoordinates) {
            return worldInterval.getMinimum() + (worldInterval.getMaximum() - (worldInterval.getStart()));
        } else {
            return worldInterval.getStart() + worldInterval.getExtent();
        }
    }

    @Override
    public double getWorldRange() {
        // The range is the same with or without inversion, since mirroring keeps the width.
        return worldInterval.getExtent();
    }

    public boolean isWorldCoordinatesInverted() {
        return invertWorldCoordinates;
    }

    @Override
    public void setScreenSize(int size) {
        // Events are sent only on a real change, so setting the same size again triggers no
        // recomputation.
        if (this.screenSize != size) {
            this.screenSize = size;
            notifyTransformChanged(new ScreenTransformEvent());
        }
    }

    @Override
    public void setScreenMargins(int screenMargins) {
        if (this.screenMargins != screenMargins) {
            this.screenMargins = screenMargins;
            notifyTransformChanged(new ScreenTransformEvent());
        }
    }
        @Override
        public String toString() {
            return "ZoomingOneDScreenTransform{" +
                    "world=" + worldInterval +
                    ", screenMargins=" + screenMargins +
                    ", screenSize=" + screenSize +
                    ", invertDeviceCoordinates=" + invertDeviceCoordinates +
                    ", invertWorldCoordinates=" + invertWorldCoordinates +
                    '}';
        }
    }
