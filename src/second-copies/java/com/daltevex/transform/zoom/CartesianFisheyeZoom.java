/*
 * Maps normalized positions in [0, 1] through a one-dimensional fisheye lens given by its centre
 * and width. Values inside the lens are spread linearly over a span grown by the zoom factor,
 * while the parts on either side are squeezed with power curves that keep 0 and 1 fixed.
 * setLensNormalized and setZoomFactor each notify the registered ZoomListener instances. With lens
 * size 0 both mappings return their input unchanged.
 */
package com.daltevex.transform.zoom;

import com.daltevex.interval.BoundedInterval;

import java.util.ArrayList;
import java.util.List;

/**
 * Fisheye lens for an interval.
 */
public class CartesianFisheyeZoom implements ZoomStrategy {

    /**
     * Defaults give a lens centred at 0.5 with size 0, so no distortion until a lens is set.
     */
    private double lensPosition = .5d;
    private double lensSize = 0d;
    private double zoomFactor = 1;

    private BoundedInterval interval;
    private final List listeners;
    private boolean debug;

    public CartesianFisheyeZoom(BoundedInterval interval, boolean debug) {
        this.interval = interval;
        listeners = new ArrayList();
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setZoomFactor(double zoomFactor) {
        // Caps the factor so the zoomed lens never exceeds the whole interval; lens size 0.2 with
        // factor 8 is stored as 5.
        if (lensSize * zoomFactor > 1d) {
            this.zoomFactor = 1d / lensSize;
        } else {
            this.zoomFactor = zoomFactor;
        }
        fireZoomChanged(new ZoomEvent(this, this));
    }

    public void setLensNormalized(double position, double size) {
        this.lensPosition = position;
        this.lensSize = size;
        fireZoomChanged(new ZoomEvent(this, this));
    }

    public double normalizedToZoomed(double value) {
        if (lensSize <= 0d) return value;
        final double[] bounds = computeLensBounds(lensPosition, lensSize, zoomFactor);
        return applyFisheye(value, false, bounds[0], bounds[1],bounds[2], bounds[3]);
    }

    public double zoomedToNormalized(double value) {
        if (lensSize <= 0d) return value;
        final double[] bounds = computeLensBounds(lensPosition, lensSize, zoomFactor);
        return applyFisheye(value, true, bounds[2] , bounds[3], bounds[0], bounds[1]);
    }

    /**
     * Position 0.5 and size 0.2 give lens 0.4-0.6; with factor 3 it maps to a start of (0.4 / 0.8)
     * * 0.4 = 0.2 and an end of 0.2 + 0.6 = 0.8, keeping the lens's relative place in the leftover
     * space.
     */
    private static double[] computeLensBounds(double position, double size, double zoomFactor) {
        final double[] bounds = new double[4];

        // Compute lens start and end on the screen
        final double lensStart = position - size / 2;
        final double lensEnd = position + size / 2;

        // Compute lens start and end after zoom
        final double zoomedLensStart = (lensStart / (1 - size)) * (1 - size * zoomFactor);
        final double zoomedLensEnd = zoomedLensStart + size * zoomFactor;

        bounds[0] = lensStart;
        bounds[1] = lensEnd;
        bounds[2] = zoomedLensStart;
        bounds[3] = zoomedLensEnd;

        return bounds;
    }

    /**
     * Left of the lens (value / lensStart)^zf is scaled into [0, zoomedLensStart], and the right
     * side mirrors this up to 1; in the example above, 0.2 maps to 0.125 * 0.2 = 0.025.
     * zoomedToNormalized swaps the bounds and inverts zf, so the two directions undo each other.
     */
    private double applyFisheye(double value, boolean invertZoomFactor, double lensStart, double lensEnd, double zoomedLensStart, double zoomedLensEnd) {
        double zf = invertZoomFactor ? 1d / zoomFactor : zoomFactor;

        double result;
        if (value < lensStart) {
            result = Math.pow(value / lensStart, zf) * zoomedLensStart;
        } else if (value > lensEnd) {
            result = (1 - Math.pow(1 - (value - lensEnd) / (1 - lensEnd), zf)) * (1 - zoomedLensEnd) + zoomedLensEnd;
        } else {
            result = ((value - lensStart) / (lensEnd - lensStart)) * (zoomedLensEnd - zoomedLensStart) + zoomedLensStart;
        }

        return result;
    }

    public void addZoomListener(ZoomListener listener) {
        listeners.add(listener);
    }

    public void removeZoomListener(ZoomListener listener) {
        listeners.remove(listener);
    }

    private void fireZoomChanged(ZoomEvent event) {
        for (Object listener : listeners) {
            ((ZoomListener) listener).zoomChanged(event);
        }
    }

    @Override
    public String toString() {
        return "CartesianFisheyeZoom (" +
                "position world, " +
                "size world, " +
                "zoomfactor)" + ": " + lensPosition + ", " + lensSize + ", " + zoomFactor;
    }
}
