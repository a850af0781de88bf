package com.daltevex.transform.zoom;

/**
 * Distorts normalized coordinates (0 to 1) of one axis, e.g. with a fisheye lens.
 */
public interface ZoomStrategy {

    double normalizedToZoomed(double value);

    /**
     * The inverse of {@link #normalizedToZoomed(double)}.
     */
    double zoomedToNormalized(double value);

    void addZoomListener(ZoomListener zoomListener);

    void removeZoomListener(ZoomListener zoomListener);
}
