/*
 * Pairs the path geometry copied from a cell's shape with the cell's area, vertexes and smoothed
 * segments. It also looks up the segment joining two vertexes in either direction.
 */
package com.daltevex.treemap.voronoi.smoothing;

import java.awt.Shape;
import java.awt.geom.Path2D;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A java.awt.geom.Path2D.Float built from a cell's shape that also keeps the cell's area,
 * vertexes and smoothed segments.
 */
public class SmoothVoronoiCellShape extends Path2D.Float {
    private final Shape sourceShape;
    private final double area;
    private final List vertexes;
    private final List smoothedSegments;

    public SmoothVoronoiCellShape(Shape sourceShape, double area, List vertexes, List smoothedSegments) {
        // The Path2D.Float constructor copies the path from sourceShape. The area and lists are
        // stored as given, and the area is not measured from the path.
        super(sourceShape);
        this.sourceShape = sourceShape;
        this.area = area;
        this.vertexes = vertexes;
        this.smoothedSegments = smoothedSegments;
    }

    public double getArea() {
        return area;
    }

    public List getVertexes() {
        return vertexes;
    }

    /**
     * Returns an unmodifiable view of the list of SmoothedSegments.
     * @return a List of SmoothedSegments
     */
    public List getSmoothedSegments() {
        return Collections.unmodifiableList(smoothedSegments);
    }


    /**
     * Matches vertexes by equals. When a segment is stored from v1 to v0, its reversed() result is
     * returned so that the answer runs from v0 to v1, and null comes back when no segment joins
     * the two.
     */
    public SmoothedSegment getSegment(Vertex v0, Vertex v1) {
        for (Iterator iterator = smoothedSegments.iterator(); iterator.hasNext();) {
            SmoothedSegment smoothedSegment = (SmoothedSegment) iterator.next();
            if (smoothedSegment.getStartVertex().equals(v0) && smoothedSegment.getEndVertex().equals(v1)) {
                return smoothedSegment;
            } else if (smoothedSegment.getStartVertex().equals(v1) && smoothedSegment.getEndVertex().equals(v0)) {
                return smoothedSegment.reversed();
            }
        }
        return null;
    }


    @Override
    public String toString() {
        // Only the area is printed.
        return "A="+area;
    }
}
