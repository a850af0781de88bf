package com.daltevex.transform;

import java.awt.geom.AffineTransform;

/**
 * Helpers for screen transforms.
 */
public class ScreenTransformHelper {

    private ScreenTransformHelper() {
    }

    /**
     * Returns the world-to-screen mapping of two affine one-axis transforms as one affine
     * transform, taken from where each maps the ends of its world interval.
     */
    public static AffineTransform worldToScreen(OneDScreenTransform xTransform, OneDScreenTransform yTransform) {
        double x0 = xTransform.getWorldMin();
        double x1 = xTransform.getWorldMax();
        double y0 = yTransform.getWorldMin();
        double y1 = yTransform.getWorldMax();
        double sx0 = xTransform.worldToScreenPrecise(x0);
        double sy0 = yTransform.worldToScreenPrecise(y0);
        double scaleX = x1 != x0 ? (xTransform.worldToScreenPrecise(x1) - sx0) / (x1 - x0) : 0;
        double scaleY = y1 != y0 ? (yTransform.worldToScreenPrecise(y1) - sy0) / (y1 - y0) : 0;
        return new AffineTransform(scaleX, 0, 0, scaleY, sx0 - scaleX * x0, sy0 - scaleY * y0);
    }
}
