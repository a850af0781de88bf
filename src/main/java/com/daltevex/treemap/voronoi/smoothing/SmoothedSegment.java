package com.daltevex.treemap.voronoi.smoothing;

import java.awt.geom.GeneralPath;

/**
 * A piece of a cell's smoothed outline, from one vertex to another.
 */
public interface SmoothedSegment {

    Vertex getStartVertex();

    Vertex getEndVertex();

    /**
     * The raster outline this piece was made from.
     */
    LineSegment getLineSegment();

    /**
     * Appends the piece to the path, from its start vertex.
     */
    void addToGeneralPath(GeneralPath gp);

    void addCurveToGeneralPath(GeneralPath gp, SegmentDirection direction);

    /**
     * The same piece run from its end to its start.
     */
    SmoothedSegment reversed();

    /**
     * The place on the piece nearest to the vertex.
     */
    SegmentLocation getNearestSegmentLocation(Vertex vertex);

    /**
     * The part of the piece between two of its places, or null.
     */
    SmoothedSegment getSubSegment(SegmentLocation from, SegmentLocation to);
}
