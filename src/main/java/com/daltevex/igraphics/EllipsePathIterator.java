package com.daltevex.igraphics;

/**
 * Walks an ellipse as a closed polygon: a move to its rightmost point, lines counterclockwise (on
 * screen) whose chords stray at most {@link ArcPathIterator#TOLERANCE} from the ellipse, and a
 * close. An empty ellipse has no segments.
 */
public class EllipsePathIterator implements PathIterator {

    private final double cx, cy, rx, ry;
    private final int lines;
    private int index;

    public EllipsePathIterator(Ellipse2D ellipse) {
        rx = ellipse.getWidth() / 2.0;
        ry = ellipse.getHeight() / 2.0;
        cx = ellipse.getX() + rx;
        cy = ellipse.getY() + ry;
        lines = ArcPathIterator.segments(Math.max(rx, ry), 2.0 * Math.PI);
        if (rx <= 0 || ry <= 0) {
            index = lines + 2;
        }
    }

    public boolean isDone() {
        return index > lines + 1;
    }

    public void next() {
        index++;
    }

    public int currentSegment(float[] coords) {
        if (isDone()) {
            throw new java.util.NoSuchElementException("ellipse iterator out of bounds");
        }
        if (index == lines + 1) {
            return SEG_CLOSE;
        }
        final double angle = 2.0 * Math.PI * index / lines;
        coords[0] = (float) (cx + rx * Math.cos(angle));
        coords[1] = (float) (cy - ry * Math.sin(angle));
        return index == 0 ? SEG_MOVETO : SEG_LINETO;
    }
}
