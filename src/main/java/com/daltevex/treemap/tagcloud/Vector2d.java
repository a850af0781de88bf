package com.daltevex.treemap.tagcloud;

/**
 * A vector of the plane in double precision.
 */
public class Vector2d extends javax.vecmath.Vector2d {

    public Vector2d() {
    }

    public Vector2d(double x, double y) {
        super(x, y);
    }

    public Vector2d(javax.vecmath.Tuple2d vector) {
        super(vector);
    }
}
