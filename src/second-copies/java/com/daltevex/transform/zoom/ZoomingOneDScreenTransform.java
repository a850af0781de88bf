/*
 * Converts between positions in a world interval and pixel positions along one screen axis,
 * applying an optional zoom strategy to the normalized [0, 1] value in between.
 * worldToScreenPrecise normalizes against the visible window of the interval, applies the
 * strategy, then the inversions, then scales onto the screen; screenToWorld runs these steps in
 * reverse order. Changes to the strategy, the world interval, the screen size or the margins are
 * reported through notifyTransformChanged, and the two nested listener classes forward strategy
 * and interval events the same way.
 */
package com.daltevex.transform.zoom;

import com.daltevex.interval.BoundedInterval;
import com.daltevex.interval.Interval;
import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;
import com.daltevex.transform.AbstractMutableOneDScreenTransform;
import com.daltevex.transform.ScreenTransformEvent;

public class ZoomingOneDScreenTransform extends AbstractMutableOneDScreenTransform {
    private BoundedInterval worldInterval;
    /**
     * Half of the margin becomes an offset at the start while the whole margin is removed from the
     * usable length; margins / 2 uses integer division, so 5 gives an offset of 2.
     */
    private int screenMargins = 0;
    private int screenSize;

    private boolean invertDeviceCoordinates = false;
    private boolean invertWorldCoordinates = false;
    /**
     * Copied from a CartesianFisheyeZoom's flag when one is set, and turns on tracing of each
     * worldToScreenPrecise step to standard error.
     */
    private boolean debug = false;

    private ZoomStrategy zoomStrategy = null;

    /**
     * Held in fields so the same instances can be removed when the strategy or the interval is
     * replaced.
     */
    private final ZoomListener zoomListener = new ZoomStrategyListener(this);

    private final IntervalListener intervalListener = new WorldIntervalListener(this);

    public ZoomingOneDScreenTransform(BoundedInterval interval, int screenSize) {
        this.worldInterval = interval;
        this.worldInterval.addIntervalListener(intervalListener);
        this.screenSize = screenSize;
    }

    public ZoomingOneDScreenTransform(BoundedInterval interval,
                                      int screenSize,
                                      boolean invertDeviceCoordinates, boolean invertWorldCoordinates) {
        this(interval, screenSize);
        this.invertDeviceCoordinates = invertDeviceCoordinates;
        this.invertWorldCoordinates = invertWorldCoordinates;
    }

    /**
     * The old strategy is detached first so it no longer triggers change events. A null strategy
     * turns zooming off.
     */
    public void setZoomStrategy(ZoomStrategy zoomStrategy) {
        if (this.zoomStrategy != null) {
            this.zoomStrategy.removeZoomListener(zoomListener);
        }
        this.zoomStrategy = zoomStrategy;
        if (this.zoomStrategy != null) {
            this.zoomStrategy.addZoomListener(zoomListener);
        }
        notifyTransformChanged(new ScreenTransformEvent());

        // Only a fisheye strategy updates the debug flag; switching to another strategy leaves it
        // unchanged.
        if (zoomStrategy instanceof CartesianFisheyeZoom) {
            debug = ((CartesianFisheyeZoom)zoomStrategy).isDebug();
        }
    }

    /**
     * Converts a device coordinate into world coordinates.
     *
     * @param devp device coordinate
     * @return corresponding non-zoomed world coordinate
     */
    public double screenToWorld(int devp) {
        // Reverses worldToScreenPrecise; with screen size 101 and no margins, pixel 50 gives 50 /
        // 100 = 0.5.
        double result = (double) (devp - screenMargins / 2) / (screenSize - screenMargins - 1);
        // Both are plain flips of this value, so when both are set they cancel each other here.
        if (invertDeviceCoordinates) result = 1 - result;
        if (invertWorldCoordinates) result = 1 - result;

        if (zoomStrategy != null) {
            result = zoomStrategy.zoomedToNormalized(result);
        }

        // Zoom is undone before scaling into world units, the reverse of the order in
        // worldToScreenPrecise.
        return result * getWorldRange() + getWorldMin();
    }

    public int worldToScreen(double world) {
        // The cast truncates toward zero rather than rounding, so 49.9 becomes 49.
        return (int)worldToScreenPrecise(world);
    }

    public double worldToScreenPrecise(double world) {

        if (debug) System.err.print("w: " + world);
        double result = (world - getWorldMin()) / getWorldRange();
        if (debug) System.err.print(", n: " + result);

        if (zoomStrategy != null) {
            result = zoomStrategy.normalizedToZoomed(result);
        }
        if (debug) System.err.print(", z: " + result);

        if (invertWorldCoordinates) result = 1 - result;
        if (invertDeviceCoordinates) result = 1 - result;

        // E.g. window start 10 and extent 20, screen size 101, no margins and no strategy: world
        // 15 normalizes to 0.25 and maps to 25.0.
        double s = result * (screenSize - screenMargins - 1) + screenMargins / 2;
        if (debug) System.err.print(", s: " + s);

        if (debug) System.err.println();

        return s;
    }

    public Interval getWorldInterval() {
        return worldInterval;
    }

    /**
     * Moving the listener from the old interval to the new one means only the current interval
     * triggers updates.
     */
    public void setWorldInterval(BoundedInterval worldInterval) {
        this.worldInterval.removeIntervalListener(intervalListener);
        this.worldInterval = worldInterval;
        this.worldInterval.addIntervalListener(intervalListener);
        notifyTransformChanged(new ScreenTransformEvent());
    }

    public int getScreenSize() {
        return screenSize;
    }

    public boolean isAffine() {
        // Any strategy other than the fisheye, including none, counts as affine.
        return !(zoomStrategy instanceof CartesianFisheyeZoom);
    }

    /**
     * With inverted world coordinates the visible window is mirrored within [minimum, maximum]:
     * bounds 0-100, start 10 and extent 20 give min 70 and max 90 instead of 10 and 30.
     */
    public double getWorldMin() {

        if (invertWorldCoordinates) {
            return worldInterval.getMinimum() + (worldInterval.getMaximum() - (worldInterval.getStart() + worldInterval.getExtent()));
        } else {
            return worldInterval.getStart();
        }
    }

    public double getWorldMax() {
        if (invertWorldCoordinates) {
            return worldInterval.getMinimum() + (worldInterval.getMaximum() - worldInterval.getStart());
        } else {
            return worldInterval.getStart() + worldInterval.getExtent();
        }
    }

    /**
     * The extent serves both orientations because mirroring keeps the window's width.
     */
    public double getWorldRange() {
        return worldInterval.getExtent();
    }

    public boolean isWorldCoordinatesInverted() {
        return invertWorldCoordinates;
    }

    public void setScreenSize(int s) {
        // Events fire only on an actual change, and setScreenMargins follows the same rule.
        if (screenSize != s) {
            screenSize = s;
            notifyTransformChanged(new ScreenTransformEvent());
        }
    }

    public void setScreenMargins(int margins) {
        if (screenMargins != margins) {
            screenMargins = margins;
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

    /**
     * Holds the transform so that strategy changes are re-sent as transform changes.
     */
    static class ZoomStrategyListener implements ZoomListener {
      final ZoomingOneDScreenTransform transform;
  
      ZoomStrategyListener(final ZoomingOneDScreenTransform transform) {
        this.transform = transform;
      }
  
      public void zoomChanged(final ZoomEvent event) {
        this.transform.notifyTransformChanged(new ScreenTransformEvent());
      }
    }

    /**
     * Forwards changes of the world interval the same way, so moving or resizing the window
     * notifies listeners of the transform.
     */
    static class WorldIntervalListener implements IntervalListener {
      final ZoomingOneDScreenTransform transform;
  
      WorldIntervalListener(final ZoomingOneDScreenTransform transform) {
        this.transform = transform;
      }
  
      public void intervalChanged(final IntervalEvent event) {
        this.transform.notifyTransformChanged(new ScreenTransformEvent());
      }
    }
}
