package com.daltevex.treemap.tagcloud;


/**
 * Linear interpolation between two points.
 */
public final class Interpolator {

    private Interpolator() {
    }

    /**
     * Sets result to start + ratio * (end - start).
     */
    public static void getInterpolated(Point2d start, Point2d end, double ratio, Point2d result) {
        result.set(start.x + ratio * (end.x - start.x), start.y + ratio * (end.y - start.y));
    }
}
