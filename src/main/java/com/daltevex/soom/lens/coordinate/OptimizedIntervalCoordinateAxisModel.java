/*
 * Maps positions on one axis between integer screen pixels and double world values, reading the
 * visible world span from a shared MutableBoundedInterval. The interval's start and extent give
 * the world min and range, and its minimum and maximum are used to mirror that span when world
 * coordinates are inverted. Conversions pass through a normalized 0..1 value, an optional
 * ZoomStrategy that reshapes it, and up to two flips of the form 1 - n for device and world
 * inversion; the viewport is fixed at 0..1. Changes to screen size, inversion flags, zoom strategy
 * and the interval itself are broadcast to CoordinateAxisListeners, held either strongly or
 * through weak wrappers that remove themselves once their target is collected.
 */
package com.daltevex.soom.lens.coordinate;

import com.daltevex.interval.BoundedIntervalEvent;
import com.daltevex.interval.BoundedIntervalListener;
import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.soom.lens.zoom.ZoomStrategy;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A {@link com.daltevex.soom.lens.coordinate.CoordinateAxisModel} implementation based on a {@link com.daltevex.interval.MutableBoundedInterval}.
 */
public class OptimizedIntervalCoordinateAxisModel implements CoordinateAxisModel {

    /**
     * Null means no zoom, so every conversion skips the zoom step and stays linear.
     */
    private ZoomStrategy zoomStrategy = null;
    /**
     * Device inversion only flips the 0..1 position; world inversion flips it and also mirrors the
     * world bounds, as getWorldMin and getWorldMax show.
     */
    private boolean deviceCoordinatesInverted = false;
    private boolean worldCoordinatesInverted = false;

    // Fields that define the screen and world coordinates.
    private int screenSize;
    /**
     * copy() passes this same instance to the new model, and each constructor registers listeners
     * on it.
     */
    private MutableBoundedInterval interval;

    /**
     * A copy-on-write list, so dispatch and removal iterate over a snapshot, and a listener
     * removed during dispatch does not disturb the loop already running.
     */
    private final List<CoordinateAxisListener> coordinateListeners;

    /**
     * Each interval change is re-issued as a World event from this model; inside the anonymous
     * class this is the listener, so self() supplies the model instead.
     */
    private final BoundedIntervalListener boundedIntervalListener = new BoundedIntervalListener() {
        public void boundedIntervalChanged(BoundedIntervalEvent event) {
            fireCoordinateChanged(new CoordinateAxisEvent(
                    self(),
                    self(),
                    CoordinateAxisEvent.Type.World
            ));
        }
    };

    private final IntervalListener intervalListener = new IntervalListener() {
        public void intervalChanged(final IntervalEvent event) {
            fireCoordinateChanged(new CoordinateAxisEvent(
                    self(),
                    self(),
                    CoordinateAxisEvent.Type.World
            ));
        }
    };

    private OptimizedIntervalCoordinateAxisModel self() {
        return this;
    }

    /**
     * Only creates the listener list; every other constructor chains here first, so the list
     * exists before anything registers on the interval.
     */
    private OptimizedIntervalCoordinateAxisModel() {
        coordinateListeners = new CopyOnWriteArrayList<CoordinateAxisListener>();
    }

    /**
     * Used by copy() to carry over the zoom strategy and both inversion flags; the model's fields
     * are set before it registers on the interval.
     */
    private OptimizedIntervalCoordinateAxisModel(int screenSize,
                                                 MutableBoundedInterval interval,
                                                 ZoomStrategy zoomStrategy,
                                                 boolean deviceCoordinatesInverted,
                                                 boolean worldCoordinatesInverted) {
        this();
        this.screenSize = screenSize;
        this.interval = interval;
        this.zoomStrategy = zoomStrategy;
        this.deviceCoordinatesInverted = deviceCoordinatesInverted;
        this.worldCoordinatesInverted = worldCoordinatesInverted;
        interval.addIntervalListener(intervalListener);
        interval.addBoundedIntervalListener(boundedIntervalListener);
    }

    /**
     * The zoom strategy starts null and both inversions start false.
     */
    public OptimizedIntervalCoordinateAxisModel(int screenSize, MutableBoundedInterval interval) {
        this();
        this.screenSize = screenSize;
        this.interval = interval;
        interval.addIntervalListener(intervalListener);
        interval.addBoundedIntervalListener(boundedIntervalListener);
    }

    /**
     * Screen size starts at 0, so pixel conversions divide by -1 until setScreenSize is given a
     * real size.
     */
    public OptimizedIntervalCoordinateAxisModel(MutableBoundedInterval interval) {
        this(0, interval);
    }

    /**
     * Fires a Screen event even when the flag is unchanged, unlike setScreenSize.
     */
    public void setDeviceCoordinatesInverted(boolean deviceCoordinatesInverted) {
        this.deviceCoordinatesInverted = deviceCoordinatesInverted;
        fireCoordinateChanged(new CoordinateAxisEvent(this, this, CoordinateAxisEvent.Type.Screen));
    }

    /**
     * Reported as a World event because this flag also changes the mirrored world bounds.
     */
    public void setWorldCoordinatesInverted(boolean worldCoordinatesInverted) {
        this.worldCoordinatesInverted = worldCoordinatesInverted;
        fireCoordinateChanged(new CoordinateAxisEvent(this, this, CoordinateAxisEvent.Type.World));
    }

    public boolean getDeviceCoordinatesInverted() {
        return deviceCoordinatesInverted;
    }

    public boolean getWorldCoordinatesInverted() {
        return worldCoordinatesInverted;
    }

    public void setZoomStrategy(ZoomStrategy zoomStrategy) {
        this.zoomStrategy = zoomStrategy;
        fireCoordinateChanged(new CoordinateAxisEvent(this, this, CoordinateAxisEvent.Type.Zoom));
    }

    public ZoomStrategy getZoomStrategy() {
        return zoomStrategy;
    }

    public int getScreenSize() {
        return screenSize;
    }

    /**
     * Without inversion, the world min is the interval start; with inversion, the span is mirrored
     * inside minimum..maximum. With minimum 0, maximum 100, start 10 and extent 20, the end 30
     * maps to 0 + (100 - 30) = 70.
     */
    public double getWorldMin() {
        return (!worldCoordinatesInverted) ? interval.getStart() :
                interval.getMinimum() + (interval.getMaximum() - (interval.getStart() + interval.getExtent()));
    }

    /**
     * This is the mirror counterpart of getWorldMin: in the same example, start 10 maps to 0 +
     * (100 - 10) = 90, so the range stays 20.
     */
    public double getWorldMax() {
        return (!worldCoordinatesInverted) ?
                interval.getStart() + interval.getExtent() :
                interval.getMinimum() + (interval.getMaximum() - interval.getStart());
    }

    /**
     * Mirroring keeps the length, so the extent is the range in both cases.
     */
    public double getWorldRange() {
        return interval.getExtent();
    }

    /**
     * An equal size is ignored, so no event fires for a resize that changes nothing.
     */
    public void setScreenSize(int screenSize) {
        if (this.screenSize != screenSize) {
            this.screenSize = screenSize;

            fireCoordinateChanged(new CoordinateAxisEvent(this, this, CoordinateAxisEvent.Type.Screen));
        }
    }

    /**
     * Sets start = min and extent = max - min, so (10, 30) gives start 10 and extent 20; listeners
     * hear of it only through the interval listeners.
     */
    public void setWorld(double min, double max) {
        interval.setValue(min, max - min);
    }

    /**
     * Keeps the interval start and derives the extent from it, so max 50 with start 10 gives
     * extent 40; the start is read directly, not through getWorldMin.
     */
    public void setWorldMax(double max) {
        interval.setExtent(max - interval.getStart());
    }

    public void setWorldMin(double min) {
        interval.setStart(min);
    }

    /**
     * Scales a pixel in 0..screenSize-1 to 0..1, flips it once per inversion, un-zooms it, then
     * scales it into the world span. With screenSize 101, pixel 25 gives 0.25, and with both
     * inversions on the two flips cancel. With screenSize 1 the divisor is zero.
     */
    public final double screenToWorld(int screen) {
        double normalized = ((double) screen / (screenSize - 1));

        if (deviceCoordinatesInverted) {
            normalized = 1.0 - normalized;
        }

        if (worldCoordinatesInverted) {
            normalized = 1.0 - normalized;
        }

        if (zoomStrategy != null) {
            normalized = zoomStrategy.zoomedToNormalized(normalized);
        }

        return getWorldMin() + normalized * getWorldRange();
    }

    /**
     * Runs the steps of screenToWorld in reverse order. With world min 10, range 20 and screenSize
     * 101, world 15 gives 0.25 and then pixel 25; the int cast truncates toward zero.
     */
    public final int worldToScreen(double world) {
        double normalized = (world - getWorldMin()) / getWorldRange();

        if (zoomStrategy != null) {
            normalized = zoomStrategy.normalizedToZoomed(normalized);
        }

        if (worldCoordinatesInverted) {
            normalized = 1.0 - normalized;
        }

        if (deviceCoordinatesInverted) {
            normalized = 1.0 - normalized;
        }

        return (int) (normalized * (screenSize - 1));
    }

    /**
     * Purely linear: unlike worldToScreen, it applies neither zoom nor inversion.
     */
    public final double worldToNormalized(double world) {
        return (world - getWorldMin()) / getWorldRange();
    }

    public final double normalizedToWorld(double normalized) {
        return getWorldMin() + normalized * getWorldRange();
    }

    /**
     * The world flip and zoom happen in normalizedToViewport, and the device flip and pixel
     * scaling in viewportToScreen, matching the tail of worldToScreen.
     */
    public final int normalizedToScreen(double normalized) {
        return viewportToScreen(normalizedToViewport(normalized));
    }

    /**
     * The viewport is pinned to 0..1, so all three viewport setters throw.
     */
    public void setViewport(double min, double max) {
        throw new UnsupportedOperationException();
    }

    public void setViewportMax(double max) {
        throw new UnsupportedOperationException();
    }

    public void setViewportMin(double min) {
        throw new UnsupportedOperationException();
    }

    public double getViewportRange() {
        return 1.0;
    }

    public double getViewportMin() {
        return 0;
    }

    public double getViewportMax() {
        return 1.0;
    }

    /**
     * With the viewport at 0..1, the first step leaves the value unchanged; zoom is applied before
     * the world flip.
     */
    public double normalizedToViewport(double normalized) {
        normalized = (normalized - getViewportMin()) / getViewportRange();

        // If there is a zoom strategy is installed, perform the conversion from the linear to the zoomed coordinate system.
        if (zoomStrategy != null) {
            normalized = zoomStrategy.normalizedToZoomed(normalized);
        }
        if (worldCoordinatesInverted) {
            normalized = 1.0 - normalized;
        }

        return normalized;
    }

    /**
     * Undoes normalizedToViewport in the opposite order: flip, then un-zoom, then the identity
     * scaling.
     */
    public double viewportToNormalized(double viewport) {
        if (worldCoordinatesInverted) {
            viewport = 1.0 - viewport;
        }
        // If there is a zoom strategy is installed, perform the conversion from the zoomed coordinate system to the linear.
        if (zoomStrategy != null) {
            viewport = zoomStrategy.zoomedToNormalized(viewport);
        }
        viewport = getViewportMin() + viewport * getViewportRange();

        return viewport;
    }

    /**
     * On 101 pixels, 0.25 gives 25, or 75 with device inversion.
     */
    public int viewportToScreen(double viewport) {
        if (deviceCoordinatesInverted) {
            viewport = 1.0 - viewport;
        }
        return (int) (viewport * (getScreenSize() - 1));
    }

    /**
     * Reverses viewportToScreen: pixel 75 of 101 gives 0.75, or 0.25 with device inversion.
     */
    public double screenToViewport(int screen) {
        double viewport = (double) screen / (getScreenSize() - 1);
        if (deviceCoordinatesInverted) {
            viewport = 1.0 - viewport;
        }
        return viewport;
    }

    /**
     * Held strongly; adding the same listener twice makes it receive each event twice.
     */
    public void addCoordinateListener(CoordinateAxisListener coordinateListener) {
        coordinateListeners.add(coordinateListener);
    }

    /**
     * The wrapper holds only a WeakReference, so this model alone does not keep the listener
     * reachable.
     */
    public void addWeakCoordinateListener(final CoordinateAxisListener coordinateListener) {
        coordinateListeners.add(new WeakCoordinateListener(coordinateListener));
    }

    /**
     * Matching is by identity. A listener added through addWeakCoordinateListener is found through
     * its wrapper.
     */
    public void removeCoordinateListener(final CoordinateAxisListener coordinateListener) {
        // First drops one strongly held match, then scans for weak wrappers whose target is the
        // same object.
        coordinateListeners.remove(coordinateListener);
        for (CoordinateAxisListener l : coordinateListeners) {
            if (l instanceof WeakCoordinateListener && ((WeakCoordinateListener) l).listenerRef.get() == coordinateListener) {
                coordinateListeners.remove(l);
            }
        }
    }

    /**
     * Calls the listeners in insertion order on the caller's thread.
     */
    void fireCoordinateChanged(CoordinateAxisEvent e) {
        for (CoordinateAxisListener coordinateListener : coordinateListeners) {
            coordinateListener.rangeChanged(e);
        }
    }

    private class WeakCoordinateListener implements CoordinateAxisListener {

        private final WeakReference<CoordinateAxisListener> listenerRef;

        public WeakCoordinateListener(CoordinateAxisListener coordinateListener) {
            listenerRef = new WeakReference<CoordinateAxisListener>(coordinateListener);
        }

        /**
         * Once the target has been collected, the wrapper removes itself by identity and the event
         * goes nowhere.
         */
        public void rangeChanged(CoordinateAxisEvent e) {
            final CoordinateAxisListener listener = listenerRef.get();
            if (listener != null) {
                listener.rangeChanged(e);
            } else {
                removeCoordinateListener(this);
            }
        }
    }

    /**
     * The copy shares the interval, so a world change made through either model reaches both;
     * coordinate listeners are not copied.
     */
    public OptimizedIntervalCoordinateAxisModel copy() {
        return new OptimizedIntervalCoordinateAxisModel(
                screenSize,
                interval,
                getZoomStrategy(),
                getDeviceCoordinatesInverted(),
                getWorldCoordinatesInverted()
        );
    }

    @Override
    public String toString() {
        return getClass().getName() + " [screenSize=" + getScreenSize() + ", worldMin=" + getWorldMin() + ", worldMax=" + getWorldMax() + "]";
    }
}
