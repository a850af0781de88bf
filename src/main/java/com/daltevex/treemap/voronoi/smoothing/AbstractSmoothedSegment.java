/*
 * Base for smoothed outline pieces. It keeps the start and end vertices and the raster line
 * segment they came from, while subclasses supply the drawing and the reversing.
 * addCurveToGeneralPath lets one shared segment be drawn by two neighbouring cells in opposite
 * directions.
 */
package com.daltevex.treemap.voronoi.smoothing;

import java.awt.geom.GeneralPath;

/**
 * The vertices and raster outline every smoothed segment keeps.
 */
public abstract class AbstractSmoothedSegment implements SmoothedSegment {

    private final Vertex startVertex;
    private final Vertex endVertex;
    private final LineSegment lineSegment;

    protected AbstractSmoothedSegment(Vertex startVertex, Vertex endVertex, LineSegment lineSegment) {
        this.startVertex = startVertex;
        this.endVertex = endVertex;
        this.lineSegment = lineSegment;
    }

    /**
     * Runs along the outline in the given direction.
     */
    protected AbstractSmoothedSegment(LineSegment lineSegment, SegmentDirection direction) {
        // The order of the two vertices comes from the line segment for the given direction.
        this(lineSegment.getStartVertex(direction), lineSegment.getEndVertex(direction), lineSegment);
    }

    public Vertex getStartVertex() {
        return startVertex;
    }

    public Vertex getEndVertex() {
        return endVertex;
    }

    public LineSegment getLineSegment() {
        return lineSegment;
    }

    public void addCurveToGeneralPath(GeneralPath gp, SegmentDirection direction) {
        // For Reverse, the segment returned by reversed() is drawn in place of this one.
        if (direction == SegmentDirection.Reverse) {
            reversed().addToGeneralPath(gp);
        } else {
            addToGeneralPath(gp);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + startVertex + " -> " + endVertex + '}';
    }
}
