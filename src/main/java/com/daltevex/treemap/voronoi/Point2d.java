package com.daltevex.treemap.voronoi;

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

    /**
     * The squared distance to (x, y).
     */
    public double getDistanceSquared(double x, double y) {
        final double dx = this.x - x;
        final double dy = this.y - y;
        return dx * dx + dy * dy;
    }
}
