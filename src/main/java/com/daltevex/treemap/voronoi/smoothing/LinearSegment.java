/*
 * A straight outline piece between two vertices. It draws as a single line, reverses by swapping
 * its vertices, and measures how far a vertex lies from it.
 */
package com.daltevex.treemap.voronoi.smoothing;

import com.daltevex.treemap.voronoi.Point2d;

import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

/**
 * A straight piece of outline between two vertices.
 */
public class LinearSegment extends AbstractSmoothedSegment {

    public LinearSegment(LineSegment lineSegment, SegmentDirection direction) {
        super(lineSegment, direction);
    }

    public LinearSegment(Vertex startVertex, Vertex endVertex, LineSegment lineSegment) {
        super(startVertex, endVertex, lineSegment);
    }

    public void addToGeneralPath(GeneralPath gp) {
        final Point2d start = getStartVertex().getLocation();
        final Point2d end = getEndVertex().getLocation();
        // An empty path needs moveTo first. Otherwise lineTo joins the previous piece's end to
        // this start, so consecutive pieces form one connected outline.
        if (gp.getCurrentPoint() == null) {
            gp.moveTo(start.x, start.y);
        } else {
            gp.lineTo(start.x, start.y);
        }
        gp.lineTo(end.x, end.y);
    }

    public SmoothedSegment reversed() {
        // Keeps the same raster line segment; only the order of the vertices changes.
        return new LinearSegment(getEndVertex(), getStartVertex(), getLineSegment());
    }

    public SegmentLocation getNearestSegmentLocation(Vertex vertex) {
        final Point2d start = getStartVertex().getLocation();
        final Point2d end = getEndVertex().getLocation();
        final Point2d p = vertex.getLocation();
        // Squared distance to the nearest point of the segment, limited to its endpoints. For
        // (0,0) to (4,0), vertex (2,3) gives 9 and vertex (6,0) gives 4. The location stores the
        // vertex, not the nearest point.
        final double distance = Line2D.ptSegDistSq(start.x, start.y, end.x, end.y, p.x, p.y);
        return new SegmentLocation(this, distance, vertex);
    }

    /**
     * The straight piece between the vertices of the two places.
     */
    public SmoothedSegment getSubSegment(SegmentLocation from, SegmentLocation to) {
        // Null if either place is missing.
        if (from == null || to == null) {
            return null;
        }
        return new LinearSegment(from.getVertex(), to.getVertex(), getLineSegment());
    }
}
