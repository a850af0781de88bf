/*
 * Stores an axis-aligned rectangle as corner plus width and height, deriving the maximum corner on
 * each call rather than storing it.
 */
package com.daltevex.color;

/**
 * A rectangle in world coordinates, given by its corner and size.
 */
public class WorldBounds extends AbstractBounds {

    private final double x;
    private final double y;
    private final double width;
    private final double height;

    public WorldBounds(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public double getMinX() {
        return x;
    }

    public double getMinY() {
        return y;
    }

    /**
     * Corner plus size, e.g. x 2 and width 3 give 5; a negative width yields a maximum below the
     * minimum.
     */
    public double getMaxX() {
        return x + width;
    }

    public double getMaxY() {
        return y + height;
    }

    @Override
    public String toString() {
        return "WorldBounds{x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + '}';
    }
}
