/*
 * Holds an immutable world-coordinate point and exposes it through the DoublePair first/second
 * accessors.
 */
package com.daltevex.color;

/**
 * A point in world coordinates.
 */
public class WorldPoint implements DoublePair {

    private final double x;
    private final double y;

    public WorldPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * x maps to the first component and y to the second.
     */
    public double getFirst() {
        return x;
    }

    public double getSecond() {
        return y;
    }

    @Override
    public String toString() {
        return "WorldPoint{" + x + ", " + y + '}';
    }
}
