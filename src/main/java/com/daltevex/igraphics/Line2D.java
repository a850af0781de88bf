package com.daltevex.igraphics;

/**
 * Line helpers.
 */
public final class Line2D {

    private Line2D() {
    }

    /**
     * On which side of the directed line from (x1, y1) to (x2, y2) the point (px, py) lies: 1 when
     * it is clockwise (to the right, with y growing down), -1 when counterclockwise, 0 when on the
     * segment. A point on the line's extension counts as -1 before the start and 1 past the end.
     */
    public static int relativeCCW(double x1, double y1, double x2, double y2, double px, double py) {
        final double dx = x2 - x1;
        final double dy = y2 - y1;
        final double qx = px - x1;
        final double qy = py - y1;
        final double cross = qx * dy - qy * dx;
        if (cross != 0.0) {
            return cross < 0.0 ? -1 : 1;
        }
        // Collinear: place the point along the segment by the dot product.
        final double dot = qx * dx + qy * dy;
        if (dot < 0.0) {
            return -1;
        }
        if (dot > dx * dx + dy * dy) {
            return 1;
        }
        return 0;
    }
}
