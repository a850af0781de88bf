package com.daltevex.treemap.tagcloud;

/**
 * A point of the plane in double precision.
 */
public class Point2d extends javax.vecmath.Point2d {

    public Point2d() {
    }

    public Point2d(double x, double y) {
        super(x, y);
    }

    public Point2d(javax.vecmath.Tuple2d point) {
        super(point);
    }
}
