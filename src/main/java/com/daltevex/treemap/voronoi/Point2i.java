/*
 * A mutable integer pixel position compared by value, so equal coordinates match as keys in hashed
 * collections.
 */
package com.daltevex.treemap.voronoi;

/**
 * A pixel position.
 */
public class Point2i {

    public int x;
    public int y;

    public Point2i() {
    }

    public Point2i(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void set(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void set(Point2i point) {
        this.x = point.x;
        this.y = point.y;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Point2i && ((Point2i) o).x == x && ((Point2i) o).y == y;
    }

    @Override
    public int hashCode() {
        // For (1, 2) this gives 33; equal points always get equal codes.
        return x * 31 + y;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
