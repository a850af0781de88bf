/*
 * Records where a vertex falls on one cubic curve of a smoothed segment: the curve and the nearest
 * entry of its sample map, beside the distance, segment and vertex kept by SegmentLocation.
 */
package com.daltevex.treemap.voronoi.smoothing;

import java.awt.geom.CubicCurve2D;
import java.util.Map;

public class CurveLocation extends SegmentLocation {
    private final Map.Entry nearestSample;
    private final CubicCurve2D curve;

    public CurveLocation(Map.Entry nearestSample, CubicCurve2D curve, double minSquaredDistance, SmoothedSegment smoothedSegment, Vertex vertex) {
        super(smoothedSegment,minSquaredDistance,vertex);
        this.nearestSample = nearestSample;
        this.curve = curve;
    }

    public Map.Entry getNearestSample() {
        return nearestSample;
    }

    public CubicCurve2D getCurve() {
        return curve;
    }
}
