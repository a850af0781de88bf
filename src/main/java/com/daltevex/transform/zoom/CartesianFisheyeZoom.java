/*
 * Maps normalized values in [0,1] through a one-dimensional fisheye. Values inside a lens are
 * stretched linearly by the zoom factor, and values on either side are squeezed by a power curve
 * so that 0 and 1 stay fixed. computeLens turns lens position, size and zoom into the lens bounds
 * before and after zooming. applyFisheye does the mapping in either direction by swapping those
 * bounds and inverting the exponent, and each setter notifies the zoom listeners.
 */
package com.daltevex.transform.zoom;

import com.daltevex.interval.BoundedInterval;

import java.util.ArrayList;
import java.util.List;

public class CartesianFisheyeZoom implements ZoomStrategy {
    /**
     * The restricted lens position in the range (0,1).
     */
    private double lensPosition = 0.5;
    /**
     * The restricted lens size in the range (0,1).
     */
    private double lensSize = 0.0;

    /**
     * The current zoom factor.
     * non-linear
     */
    private double zoomFactor = 1;

    private BoundedInterval worldInterval;

    private final List<ZoomListener> zoomListeners;

    private boolean debug;

    public CartesianFisheyeZoom(BoundedInterval worldInterval, boolean debug) {
        this.worldInterval = worldInterval;
        this.zoomListeners = new ArrayList<ZoomListener>();
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setZoomFactor(double factor) {
        // The factor is capped so the zoomed lens never exceeds the whole range: with lens size
        // 0.25, a factor of 5 becomes 4.
        if (lensSize * factor > 1.0) {
            this.zoomFactor = 1.0/lensSize;
        } else {
            this.zoomFactor = factor;
        }
        this.fireZoomChanged(new ZoomEvent(this, this));
    }


    public void setLensNormalized(double position, double size) {
        this.lensPosition = position;
        this.lensSize = size;
        this.fireZoomChanged(new ZoomEvent(this, this));
    }

    /**
     * @param value the normalized value
     * @return the zoomed value
     */
    @Override
    public double normalizedToZoomed(double value) {
        // With no lens there is nothing to stretch, so values pass through and the zoom factor is
        // ignored.
        if (lensSize <= 0) {
            return value;
        }

        // Lens boundaries
        final double[] bounds = computeLens(lensPosition, lensSize, zoomFactor);

        return applyFisheye(value, false, bounds[0], bounds[1], bounds[2], bounds[3]);
    }

    /**
     * @param value the zoomed value
     * @return the normalized value
     */
    @Override
    public double zoomedToNormalized(double value) {
        if (lensSize <= 0) {
            return value;
        }

        // Lens boundaries
        final double[] bounds = computeLens(lensPosition, lensSize, zoomFactor);

        // Source and target bounds are swapped here, which together with the reciprocal exponent
        // in applyFisheye undoes normalizedToZoomed.
        return applyFisheye(value, true, bounds[2], bounds[3], bounds[0], bounds[1]);
    }

    private static double[] computeLens(double lensPositionRestricted, double lensSizeRestricted, double zoomFactor) {
        double[] ret = new double[4];

        // Convert back to unrestricted (0,1)-range
        // Lens boundaries
        double minNormalized = lensPositionRestricted - lensSizeRestricted/2;
        double maxNormalized = lensPositionRestricted + lensSizeRestricted/2;

        // Zoomed lens boundaries
        double minZoomed = minNormalized / (1 - lensSizeRestricted);
        double zoomedLensSize = lensSizeRestricted * zoomFactor;
        minZoomed = minZoomed * (1 - zoomedLensSize);
        double maxZoomed = minZoomed + zoomedLensSize;

        ret[0] = minNormalized;
        ret[1] = maxNormalized;
        ret[2] = minZoomed;
        ret[3] = maxZoomed;

        return ret;
    }

    private double applyFisheye(double value, boolean inverse, double left, double right, double leftTarget, double rightTarget) {
        double ret;
        final double exp = inverse ? 1.0/zoomFactor : zoomFactor;

        if (value < left) {
            // Maps 0 to 0 and left to leftTarget. With the bounds from computeLens and zoom 2, 0.2
            // becomes 0.3 × 0.5² = 0.075, and the inverse gives 0.4 × 0.25^0.5 = 0.2 back.
            ret = leftTarget * Math.pow(value/left, exp);
        } else if (value > right) {
            // Mirror of the left branch, anchored so that right maps to rightTarget and 1 maps to
            // 1.
            ret = rightTarget + (1.0-rightTarget) * (1.0 - Math.pow(1-(value-right)/(1-right), exp));
        } else {
            ret = (value-left)/(right-left) * (rightTarget-leftTarget) + leftTarget;
        }

        return ret;
    }

    @Override
    public void addZoomListener(ZoomListener zoomListener) {
        zoomListeners.add(zoomListener);
    }

    @Override
    public void removeZoomListener(ZoomListener zoomListener) {
        zoomListeners.remove(zoomListener);
    }

    private void fireZoomChanged(ZoomEvent e) {
        for (ZoomListener zoomListener : zoomListeners) {
            zoomListener.zoomChanged(e);
        }
    }

    @Override
    public String toString() {
        return "CartesianFisheyeZoom (position world, size world, zoomfactor): " +
                 lensPosition + ", " + lensSize + ", " + zoomFactor;
    }
}
