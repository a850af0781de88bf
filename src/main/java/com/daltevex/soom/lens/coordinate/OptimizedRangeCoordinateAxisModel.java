/*
 * Maps positions on one axis between integer screen pixels and double world values, reading the
 * visible span from a shared MBoundedRangeModel. Its value and extent give the world min and
 * range, and its minimum and maximum bound the mirror used when world coordinates are inverted.
 * Each conversion normalizes to 0..1, optionally applies a ZoomStrategy, and flips 1 - n for
 * device and for world inversion; the viewport stays fixed at 0..1. World setters write to the
 * range model, and changes to it, to the screen size, flags or zoom reach CoordinateAxisListeners
 * as typed events.
 */
package com.daltevex.soom.lens.coordinate;

import com.daltevex.soom.lens.zoom.ZoomStrategy;
import com.daltevex.util.range.MBoundedRangeEvent;
import com.daltevex.util.range.MBoundedRangeListener;
import com.daltevex.util.range.MBoundedRangeModel;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A {@link com.daltevex.soom.lens.coordinate.CoordinateAxisModel} implementation based on a {@link com.daltevex.util.range.MBoundedRangeModel}.
 */
public class OptimizedRangeCoordinateAxisModel implements CoordinateAxisModel {

    /**
     * While null, conversions skip the zoom step entirely.
     */
    private ZoomStrategy zoomStrategy = null;
    private boolean deviceCoordinatesInverted = false;
    /**
     * World inversion both flips the normalized position and mirrors getWorldMin and getWorldMax
     * inside the range bounds.
     */
    private boolean worldCoordinatesInverted = false;

    // Fields that define the screen and world coordinates.
    private int screenSize;
    /**
     * copy() hands this same model to the new instance, which registers its own listener on it.
     */
    private MBoundedRangeModel range;

    /**
     * Copy-on-write, so a listener may be removed mid-dispatch while the loop continues over its
     * snapshot.
     */
    private final List<CoordinateAxisListener> coordinateListeners;

    /**
     * Any range change becomes a World event; self() gives the outer model, since this here is the
     * listener.
     */
    private final MBoundedRangeListener boundedRangeListener = new MBoundedRangeListener() {
        public void boundedRangeChanged(MBoundedRangeEvent event) {
            fireCoordinateChanged(new CoordinateAxisEvent(
                    self(),
                    self(),
                    CoordinateAxisEvent.Type.World
            ));
        }
    };

    private OptimizedRangeCoordinateAxisModel self() {
        return this;
    }

    /**
     * Every constructor chains here first so the list exists before registration.
     */
    private OptimizedRangeCoordinateAxisModel() {
        coordinateListeners = new CopyOnWriteArrayList<>();
    }

    /**
     * Carries over the zoom strategy and both inversion flags for copy(); the range listener is
     * added after all fields are set.
     */
    private OptimizedRangeCoordinateAxisModel(int screenSize,
                                                 MBoundedRangeModel range,
                                                 ZoomStrategy zoomStrategy,
                                                 boolean deviceCoordinatesInverted,
                                                 boolean worldCoordinatesInverted) {
        this();
        this.screenSize = screenSize;
        this.range = range;
        this.zoomStrategy = zoomStrategy;
        this.deviceCoordinatesInverted = deviceCoordinatesInverted;
        this.worldCoordinatesInverted = worldCoordinatesInverted;
        range.addBoundedRangeListener(boundedRangeListener);
    }

    /**
     * Starts with no zoom and no inversion.
     */
    public OptimizedRangeCoordinateAxisModel(int screenSize, MBoundedRangeModel range) {
        this();
        this.screenSize = screenSize;
        this.range = range;
        range.addBoundedRangeListener(boundedRangeListener);
    }

    /**
     * With screen size 0, pixel math divides by -1 until setScreenSize is called.
     */
    public OptimizedRangeCoordinateAxisModel(MBoundedRangeModel range) {
        this(0, range);
    }

    /**
     * Fires even if the value is unchanged.
     */
    public void setDeviceCoordinatesInverted(boolean deviceCoordinatesInverted) {
        this.deviceCoordinatesInverted = deviceCoordinatesInverted;
        fireCoordinateChanged(new CoordinateAxisEvent(this, this, CoordinateAxisEvent.Type.Screen));
    }

    /**
     * A World event, because the world bounds are mirrored as well.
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

    /**
     * Every call fires a Zoom event, including setting the same strategy again.
     */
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
     * Inverted, the span is mirrored: minimum 0, maximum 100, value 10 and extent 20 give min 0 +
     * (100 - 30) = 70.
     */
    public double getWorldMin() {
        return (!worldCoordinatesInverted) ? range.getValue() :
                range.getMinimum() + (range.getMaximum() - (range.getValue() + range.getExtent()));
    }

    /**
     * In the same example, max is 0 + (100 - 10) = 90.
     */
    public double getWorldMax() {
        return (!worldCoordinatesInverted) ?
                range.getValue() + range.getExtent() :
                range.getMinimum() + (range.getMaximum() - range.getValue());
    }

    /**
     * Mirroring keeps the length, so this is always the extent.
     */
    public double getWorldRange() {
        return range.getExtent();
    }

    /**
     * A size equal to the current one fires nothing.
     */
    public void setScreenSize(int screenSize) {
        if (this.screenSize != screenSize) {
            this.screenSize = screenSize;

            fireCoordinateChanged(new CoordinateAxisEvent(this, this, CoordinateAxisEvent.Type.Screen));
        }
    }

    /**
     * Passes this model with value = min and extent = max - min, so (10, 30) gives 10 and 20;
     * notification comes back through boundedRangeListener.
     */
    public void setWorld(double min, double max) {
        range.setValue(this, min, max - min);
    }

    /**
     * Keeps the raw value and sets the extent to max minus it, so max 50 with value 10 gives 40.
     */
    public void setWorldMax(double max) {
        range.setExtent(this, max - range.getValue());
    }

    public void setWorldMin(double min) {
        range.setValue(this, min);
    }

    /**
     * Screen 0..screenSize-1 becomes 0..1, then is flipped for each inversion, un-zoomed and
     * scaled into the world span. On 101 pixels, pixel 25 gives 0.25, and with both inversions on
     * the flips cancel.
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
     * Reverses screenToWorld. With min 10, range 20 and 101 pixels, world 15 gives 0.25 and then
     * pixel 25, truncated by the int cast.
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
     * Linear only, with no zoom and no flips.
     */
    public final double worldToNormalized(double world) {
        return (world - getWorldMin()) / getWorldRange();
    }

    public final double normalizedToWorld(double normalized) {
        return getWorldMin() + normalized * getWorldRange();
    }

    /**
     * Goes through the viewport steps, giving the same zoom-then-flip order as worldToScreen.
     */
    public final int normalizedToScreen(double normalized) {
        return viewportToScreen(normalizedToViewport(normalized));
    }

    /**
     * The viewport is fixed at 0..1, so every viewport setter throws
     * UnsupportedOperationException.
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
     * The viewport scaling is an identity step here; zoom comes before the world flip.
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
     * Reverses normalizedToViewport: flip, then un-zoom.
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
     * 0.25 on 101 pixels gives 25, or 75 when the device is inverted.
     */
    public int viewportToScreen(double viewport) {
        if (deviceCoordinatesInverted) {
            viewport = 1.0 - viewport;
        }
        return (int) (viewport * (getScreenSize() - 1));
    }

    /**
     * Pixel 75 of 101 gives 0.75, or 0.25 when inverted.
     */
    public double screenToViewport(int screen) {
        double viewport = (double) screen / (getScreenSize() - 1);
        if (deviceCoordinatesInverted) {
            viewport = 1.0 - viewport;
        }
        return viewport;
    }

    /**
     * Held strongly; a listener added twice is notified twice.
     */
    public void addCoordinateListener(CoordinateAxisListener coordinateListener) {
        coordinateListeners.add(coordinateListener);
    }

    /**
     * Only a weak reference is kept, so this model alone does not keep the listener alive.
     */
    public void addWeakCoordinateListener(final CoordinateAxisListener coordinateListener) {
        coordinateListeners.add(new WeakCoordinateListener(coordinateListener));
    }

    /**
     * Removal is by identity. A weakly added listener is removed together with its wrapper.
     */
    public void removeCoordinateListener(final CoordinateAxisListener coordinateListener) {
        // Removes one direct match, then any weak wrapper whose target is the same object.
        coordinateListeners.remove(coordinateListener);
        for (CoordinateAxisListener l : coordinateListeners) {
            if (l instanceof WeakCoordinateListener && ((WeakCoordinateListener) l).listenerRef.get() == coordinateListener) {
                coordinateListeners.remove(l);
            }
        }
    }

    /**
     * Notifies synchronously, in insertion order.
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
         * When the target is gone, the wrapper removes itself by identity instead of delivering
         * the event.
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
     * The copy shares the range model, so a world change through either model affects both;
     * listeners are not carried over.
     */
    public OptimizedRangeCoordinateAxisModel copy() {
        return new OptimizedRangeCoordinateAxisModel(
                screenSize,
                range,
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
