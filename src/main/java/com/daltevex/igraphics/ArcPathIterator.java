package com.daltevex.igraphics;

/**
 * Walks an arc as a polyline: its chords stray at most {@link #TOLERANCE} from the true arc. An
 * OPEN arc is a move to its start point and the lines; a CHORD arc adds a close, back along the
 * chord; a PIE arc starts at the center, runs a line to the start point, the arc lines, and closes
 * back to the center. An empty frame has no segments.
 */
public class ArcPathIterator implements PathIterator {

    /**
     * Largest distance, in the arc's units, between a chord and the arc it stands for.
     */
    static final double TOLERANCE = 0.25;

    private final double cx, cy, rx, ry;
    private final double start;
    private final double step;
    private final int arcSegments;
    private final int type;
    /**
     * Segments before the arc lines: a move, and for a pie also the line to the start point.
     */
    private final int leading;
    private final int total;
    private int index;

    public ArcPathIterator(Arc2D arc) {
        rx = arc.getWidth() / 2.0;
        ry = arc.getHeight() / 2.0;
        cx = arc.getX() + rx;
        cy = arc.getY() + ry;
        type = arc.getArcType();
        start = Math.toRadians(arc.getAngleStart());
        final double extent = Math.toRadians(Math.max(-360.0, Math.min(360.0, arc.getAngleExtent())));
        arcSegments = segments(Math.max(rx, ry), extent);
        step = extent / arcSegments;
        leading = type == Arc2D.PIE ? 2 : 1;
        final int trailing = type == Arc2D.OPEN ? 0 : 1;
        total = (rx <= 0 || ry <= 0) ? 0 : leading + arcSegments + trailing;
    }

    /**
     * How many chords an arc of the given radius and extent (radians) needs: a chord over angle a
     * strays radius * (1 - cos(a / 2)) from the arc.
     */
    static int segments(double radius, double extent) {
        final double maxStep = radius > TOLERANCE ? 2.0 * Math.acos(1.0 - TOLERANCE / radius) : Math.PI / 2.0;
        return Math.max(1, (int) Math.ceil(Math.abs(extent) / Math.min(maxStep, Math.PI / 4.0)));
    }

    public boolean isDone() {
        return index >= total;
    }

    public void next() {
        index++;
    }

    public int currentSegment(float[] coords) {
        if (isDone()) {
            throw new java.util.NoSuchElementException("arc iterator out of bounds");
        }
        if (index == 0) {
            if (type == Arc2D.PIE) {
                coords[0] = (float) cx;
                coords[1] = (float) cy;
            } else {
                point(start, coords);
            }
            return SEG_MOVETO;
        }
        if (index < leading) {
            point(start, coords);
            return SEG_LINETO;
        }
        final int line = index - leading;
        if (line >= arcSegments) {
            return SEG_CLOSE;
        }
        point(start + (line + 1) * step, coords);
        return SEG_LINETO;
    }

    /**
     * The point at the angle (radians, counterclockwise, y growing downward).
     */
    private void point(double angle, float[] coords) {
        coords[0] = (float) (cx + rx * Math.cos(angle));
        coords[1] = (float) (cy - ry * Math.sin(angle));
    }
}
