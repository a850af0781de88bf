package com.daltevex.igraphics.line;

/**
 * Integer Bresenham line: one pixel per step along the longer axis, in order from the start to the
 * end pixel, both included (the start only when asked).
 */
public class BresenhamLineDrawer implements LineDrawer {

    public void drawLine(int x0, int y0, int x1, int y1, int width, int height, LineVisitor visitor, boolean first) {
        // Lines wholly left, right, above or below the area have no visible pixel.
        if ((x0 < 0 && x1 < 0) || (y0 < 0 && y1 < 0)
                || (x0 >= width && x1 >= width) || (y0 >= height && y1 >= height)) {
            return;
        }

        final int dx = Math.abs(x1 - x0);
        final int dy = -Math.abs(y1 - y0);
        final int sx = x0 < x1 ? 1 : -1;
        final int sy = y0 < y1 ? 1 : -1;
        int error = dx + dy;
        int x = x0;
        int y = y0;

        if (first) {
            visitor.process(x, y);
        }
        while (x != x1 || y != y1) {
            final int e2 = 2 * error;
            if (e2 >= dy) {
                error += dy;
                x += sx;
            }
            if (e2 <= dx) {
                error += dx;
                y += sy;
            }
            visitor.process(x, y);
        }
    }
}
