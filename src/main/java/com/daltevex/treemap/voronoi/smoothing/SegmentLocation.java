package com.daltevex.treemap.voronoi.smoothing;

/**
 * The place on a smoothed segment nearest to a vertex, with its squared distance.
 */
public class SegmentLocation {

    private final SmoothedSegment segment;
    private final double minSquaredDistance;
    private final Vertex vertex;

    public SegmentLocation(SmoothedSegment segment, double minSquaredDistance, Vertex vertex) {
        this.segment = segment;
        this.minSquaredDistance = minSquaredDistance;
        this.vertex = vertex;
    }

    /**
     * The segment the place is on.
     */
    public SmoothedSegment getLineSegment() {
        return segment;
    }

    public double getMinSquaredDistance() {
        return minSquaredDistance;
    }

    public Vertex getVertex() {
        return vertex;
    }
}
