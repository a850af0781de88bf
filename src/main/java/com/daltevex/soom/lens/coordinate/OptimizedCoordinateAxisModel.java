/*
 * Maps one axis between data values and pixels in steps. World values become normalized values
 * through the stored minimum and range. Normalized values become viewport values through the
 * optional zoom strategy and world inversion, and viewport values become pixels over screenSize -
 * 1 with optional device inversion. Each reverse method undoes the same steps in reverse order.
 * Setters change a field and then notify listeners with an event naming the aspect that changed;
 * the viewport stays fixed at 0..1, and its setters throw.
 */
package com.daltevex.soom.lens.coordinate;

import com.daltevex.soom.lens.zoom.ZoomStrategy;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A {@link CoordinateAxisModel} that holds its world range itself. The viewport is always 0..1.
 */
public class OptimizedCoordinateAxisModel implements CoordinateAxisModel {

    private ZoomStrategy zoomStrategy = null;
    private boolean deviceCoordinatesInverted = false;
    private boolean worldCoordinatesInverted = false;

    private int screenSize;
    private double worldMin;
    private double worldMax;

    /**
     * Copy-on-write means fireCoordinateChanged loops over a snapshot, so a weak wrapper can
     * remove itself while the loop is running.
     */
    private final List<CoordinateAxisListener> coordinateListeners = new CopyOnWriteArrayList<CoordinateAxisListener>();

    public OptimizedCoordinateAxisModel(double worldMin, double worldMax) {
        this(0, worldMin, worldMax);
    }

    /**
     * Used by copy to carry over the screen size; the public constructor starts at 0 until
     * setScreenSize is called.
     */
    private OptimizedCoordinateAxisModel(int screenSize, double worldMin, double worldMax) {
        this.screenSize = screenSize;
        this.worldMin = worldMin;
        this.worldMax = worldMax;
    }

    public void setDeviceCoordinatesInverted(boolean deviceCoordinatesInverted) {
        this.deviceCoordinatesInverted = deviceCoordinatesInverted;
        fireCoordinateChanged(CoordinateAxisEvent.Type.Screen);
    }

    public void setWorldCoordinatesInverted(boolean worldCoordinatesInverted) {
        this.worldCoordinatesInverted = worldCoordinatesInverted;
        fireCoordinateChanged(CoordinateAxisEvent.Type.World);
    }

    public boolean getDeviceCoordinatesInverted() {
        return deviceCoordinatesInverted;
    }

    public boolean getWorldCoordinatesInverted() {
        return worldCoordinatesInverted;
    }

    public void setZoomStrategy(ZoomStrategy zoomStrategy) {
        this.zoomStrategy = zoomStrategy;
        fireCoordinateChanged(CoordinateAxisEvent.Type.Zoom);
    }

    public ZoomStrategy getZoomStrategy() {
        return zoomStrategy;
    }

    public int getScreenSize() {
        return screenSize;
    }

    public void setScreenSize(int screenSize) {
        // Listeners hear only real changes here, unlike the inversion and zoom setters, which
        // always fire.
        if (this.screenSize != screenSize) {
            this.screenSize = screenSize;
            fireCoordinateChanged(CoordinateAxisEvent.Type.Screen);
        }
    }

    public double getWorldMin() {
        return worldMin;
    }

    public double getWorldMax() {
        return worldMax;
    }

    public double getWorldRange() {
        return worldMax - worldMin;
    }

    public void setWorld(double min, double max) {
        // Calling setWorld(0, 100) on a model already at 0..100 fires nothing.
        if (worldMin != min || worldMax != max) {
            worldMin = min;
            worldMax = max;
            fireCoordinateChanged(CoordinateAxisEvent.Type.World);
        }
    }

    public void setWorldMin(double min) {
        setWorld(min, worldMax);
    }

    public void setWorldMax(double max) {
        setWorld(worldMin, max);
    }

    /**
     * Pixel 0 maps to the world minimum and pixel screenSize - 1 to the maximum (the other way
     * round when inverted).
     */
    public final double screenToWorld(int screen) {
        // With screenSize 101, world 0..50 and no zoom or inversion, pixel 40 gives viewport 0.4,
        // normalized 0.4 and world 20.
        return normalizedToWorld(viewportToNormalized(screenToViewport(screen)));
    }

    public final int worldToScreen(double world) {
        return normalizedToScreen(worldToNormalized(world));
    }

    public final double worldToNormalized(double world) {
        // World 25 in 0..50 gives 0.5; values outside the world range are not clamped and fall
        // outside 0..1.
        return (world - getWorldMin()) / getWorldRange();
    }

    public final double normalizedToWorld(double normalized) {
        return getWorldMin() + normalized * getWorldRange();
    }

    public final int normalizedToScreen(double normalized) {
        return viewportToScreen(normalizedToViewport(normalized));
    }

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

    public double normalizedToViewport(double normalized) {
        // With the viewport fixed at 0..1, this line leaves the value unchanged; the zoom strategy
        // always sees unmirrored positions because world inversion comes after it.
        normalized = (normalized - getViewportMin()) / getViewportRange();
        if (zoomStrategy != null) {
            normalized = zoomStrategy.normalizedToZoomed(normalized);
        }
        if (worldCoordinatesInverted) {
            normalized = 1.0 - normalized;
        }
        return normalized;
    }

    public double viewportToNormalized(double viewport) {
        // Undoes normalizedToViewport in reverse order: unmirror first, then unzoom.
        if (worldCoordinatesInverted) {
            viewport = 1.0 - viewport;
        }
        if (zoomStrategy != null) {
            viewport = zoomStrategy.zoomedToNormalized(viewport);
        }
        return getViewportMin() + viewport * getViewportRange();
    }

    public int viewportToScreen(double viewport) {
        if (deviceCoordinatesInverted) {
            viewport = 1.0 - viewport;
        }
        // The cast truncates toward zero: viewport 0.5 with screenSize 100 gives 49.5 and then
        // pixel 49.
        return (int) (viewport * (getScreenSize() - 1));
    }

    public double screenToViewport(int screen) {
        // Pixel 99 with screenSize 100 gives 1.0, the far end of the viewport.
        double viewport = (double) screen / (getScreenSize() - 1);
        if (deviceCoordinatesInverted) {
            viewport = 1.0 - viewport;
        }
        return viewport;
    }

    public void addCoordinateListener(CoordinateAxisListener coordinateListener) {
        coordinateListeners.add(coordinateListener);
    }

    public void addWeakCoordinateListener(CoordinateAxisListener coordinateListener) {
        coordinateListeners.add(new WeakCoordinateListener(coordinateListener));
    }

    public void removeCoordinateListener(CoordinateAxisListener coordinateListener) {
        // Removes the first plain registration equal to the listener; a wrapper passed in by
        // itself is matched by identity.
        coordinateListeners.remove(coordinateListener);
        // Also drops every weak wrapper whose live target is this listener, so a weak registration
        // can be undone with the plain listener.
        for (CoordinateAxisListener l : coordinateListeners) {
            if (l instanceof WeakCoordinateListener && ((WeakCoordinateListener) l).listenerRef.get() == coordinateListener) {
                coordinateListeners.remove(l);
            }
        }
    }

    private void fireCoordinateChanged(CoordinateAxisEvent.Type type) {
        // A single event, with this model as both source and model, is shared by all listeners of
        // one change.
        final CoordinateAxisEvent e = new CoordinateAxisEvent(this, this, type);
        for (CoordinateAxisListener coordinateListener : coordinateListeners) {
            coordinateListener.rangeChanged(e);
        }
    }

    /**
     * Leaves on the first event after its listener was collected.
     */
    private class WeakCoordinateListener implements CoordinateAxisListener {
        private final WeakReference<CoordinateAxisListener> listenerRef;

        WeakCoordinateListener(CoordinateAxisListener coordinateListener) {
            listenerRef = new WeakReference<CoordinateAxisListener>(coordinateListener);
        }

        public void rangeChanged(CoordinateAxisEvent e) {
            final CoordinateAxisListener listener = listenerRef.get();
            if (listener != null) {
                listener.rangeChanged(e);
            } else {
                // This runs inside fireCoordinateChanged; the copy-on-write list keeps the running
                // loop on its snapshot.
                removeCoordinateListener(this);
            }
        }
    }

    public OptimizedCoordinateAxisModel copy() {
        // The copy starts with no listeners and shares the same zoom strategy object with the
        // original.
        final OptimizedCoordinateAxisModel copy = new OptimizedCoordinateAxisModel(screenSize, worldMin, worldMax);
        copy.zoomStrategy = zoomStrategy;
        copy.deviceCoordinatesInverted = deviceCoordinatesInverted;
        copy.worldCoordinatesInverted = worldCoordinatesInverted;
        return copy;
    }

    @Override
    public String toString() {
        return getClass().getName() + " [screenSize=" + getScreenSize() + ", worldMin=" + getWorldMin() + ", worldMax=" + getWorldMax() + "]";
    }
}
