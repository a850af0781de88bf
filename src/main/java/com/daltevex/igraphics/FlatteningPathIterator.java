package com.daltevex.igraphics;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes moves, lines and closes of a source path on as they are and replaces each quadratic or
 * cubic curve by lines whose ends lie on the curve and whose middle strays no farther than the
 * flatness from it. Curves are halved at most 10 times.
 */
public class FlatteningPathIterator implements PathIterator {

    private static final int LIMIT = 10;

    private final PathIterator source;
    private final double flatnessSq;

    /**
     * Segments of the current source segment not yet handed out: type followed by x and y.
     */
    private final List<float[]> pending = new ArrayList<float[]>();
    private int pendingIndex;

    private float currentX, currentY;
    private float moveX, moveY;

    public FlatteningPathIterator(PathIterator source, double flatness) {
        if (flatness < 0.0) {
            throw new IllegalArgumentException("flatness must be >= 0");
        }
        this.source = source;
        this.flatnessSq = flatness * flatness;
        fetch();
    }

    public boolean isDone() {
        return pendingIndex >= pending.size();
    }

    public void next() {
        pendingIndex++;
        if (pendingIndex >= pending.size()) {
            fetch();
        }
    }

    public int currentSegment(float[] coords) {
        if (isDone()) {
            throw new java.util.NoSuchElementException("flattening iterator out of bounds");
        }
        final float[] segment = pending.get(pendingIndex);
        final int type = (int) segment[0];
        if (type != SEG_CLOSE) {
            coords[0] = segment[1];
            coords[1] = segment[2];
        }
        return type;
    }

    /**
     * Reads the next source segment into the pending list.
     */
    private void fetch() {
        pending.clear();
        pendingIndex = 0;
        if (source.isDone()) {
            return;
        }
        final float[] c = new float[6];
        final int type = source.currentSegment(c);
        source.next();
        switch (type) {
            case SEG_MOVETO:
                moveX = c[0];
                moveY = c[1];
                add(SEG_MOVETO, c[0], c[1]);
                break;
            case SEG_LINETO:
                add(SEG_LINETO, c[0], c[1]);
                break;
            case SEG_QUADTO:
                // A quadratic curve is the cubic whose controls lie two thirds of the way to its
                // control point.
                cubic(currentX, currentY,
                        currentX + 2f / 3f * (c[0] - currentX), currentY + 2f / 3f * (c[1] - currentY),
                        c[2] + 2f / 3f * (c[0] - c[2]), c[3] + 2f / 3f * (c[1] - c[3]),
                        c[2], c[3], 0);
                break;
            case SEG_CUBICTO:
                cubic(currentX, currentY, c[0], c[1], c[2], c[3], c[4], c[5], 0);
                break;
            case SEG_CLOSE:
                pending.add(new float[]{SEG_CLOSE, 0, 0});
                currentX = moveX;
                currentY = moveY;
                break;
            default:
                throw new IllegalArgumentException("Unknown segment type " + type);
        }
    }

    private void add(int type, float x, float y) {
        pending.add(new float[]{type, x, y});
        currentX = x;
        currentY = y;
    }

    private void cubic(float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3, int level) {
        if (level >= LIMIT || (distanceSq(x1, y1, x0, y0, x3, y3) <= flatnessSq
                && distanceSq(x2, y2, x0, y0, x3, y3) <= flatnessSq)) {
            add(SEG_LINETO, x3, y3);
            return;
        }
        // Halves the curve at t = 0.5 (de Casteljau).
        final float ax = (x0 + x1) / 2, ay = (y0 + y1) / 2;
        final float bx = (x1 + x2) / 2, by = (y1 + y2) / 2;
        final float cx = (x2 + x3) / 2, cy = (y2 + y3) / 2;
        final float abx = (ax + bx) / 2, aby = (ay + by) / 2;
        final float bcx = (bx + cx) / 2, bcy = (by + cy) / 2;
        final float mx = (abx + bcx) / 2, my = (aby + bcy) / 2;
        cubic(x0, y0, ax, ay, abx, aby, mx, my, level + 1);
        cubic(mx, my, bcx, bcy, cx, cy, x3, y3, level + 1);
    }

    /**
     * Squared distance of (px, py) from the segment (x0, y0)-(x1, y1).
     */
    private static double distanceSq(double px, double py, double x0, double y0, double x1, double y1) {
        final double dx = x1 - x0;
        final double dy = y1 - y0;
        final double lengthSq = dx * dx + dy * dy;
        double t = lengthSq > 0 ? ((px - x0) * dx + (py - y0) * dy) / lengthSq : 0;
        t = Math.max(0, Math.min(1, t));
        final double ex = x0 + t * dx - px;
        final double ey = y0 + t * dy - py;
        return ex * ex + ey * ey;
    }
}
