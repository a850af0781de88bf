package com.daltevex.treemap.voronoi.smoothing;

/**
 * A unit step on the pixel grid, in screen coordinates (y down).
 */
public enum Direction {
    N(0, -1), E(1, 0), S(0, 1), W(-1, 0);

    public final int screenX;
    public final int screenY;

    Direction(int screenX, int screenY) {
        this.screenX = screenX;
        this.screenY = screenY;
    }
}
