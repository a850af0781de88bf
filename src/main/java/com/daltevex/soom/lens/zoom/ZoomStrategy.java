package com.daltevex.soom.lens.zoom;

/**
 * A distortion of the normalized axis 0..1, such as a fisheye around a focus. The two methods are
 * each other's inverse.
 */
public interface ZoomStrategy {

    double normalizedToZoomed(double normalized);

    double zoomedToNormalized(double zoomed);
}
