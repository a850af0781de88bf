package com.daltevex.igraphics;

/**
 * Walks the segments of a shape's outline, one at a time.
 */
public interface PathIterator {

    /**
     * Segment types returned by currentSegment. A move or line fills 2 coordinates, a quadratic
     * curve 4, a cubic curve 6 and a close none.
     */
    int SEG_MOVETO = 0;

    int SEG_LINETO = 1;

    int SEG_QUADTO = 2;

    int SEG_CUBICTO = 3;

    int SEG_CLOSE = 4;

    boolean isDone();

    void next();

    /**
     * Copies the coordinates of the current segment into coords (at least 6 long) and returns its
     * type.
     */
    int currentSegment(float[] coords);
}
