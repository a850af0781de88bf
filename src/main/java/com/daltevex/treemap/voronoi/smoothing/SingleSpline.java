/*
 * Wraps one cubic curve as a smoothed segment between two vertexes. It answers nearest-location
 * queries from a lazily built sample map, and its reversed and trimmed copies are new SingleSpline
 * objects.
 */
package com.daltevex.treemap.voronoi.smoothing;

import java.awt.geom.CubicCurve2D;
import java.awt.geom.GeneralPath;
import java.util.Map;

public class SingleSpline extends AbstractSmoothedSegment {
    private final CubicCurve2D curve;

    /**
     * The sample map is built on the first nearest-location query and reused afterwards.
     */
    private Map samples;

    public SingleSpline(CubicCurve2D curve, Vertex startVertex, Vertex endVertex, LineSegment lineSegment) {
        super(startVertex, endVertex, lineSegment);
        this.curve = curve;
    }

    @Override
    public void addToGeneralPath(GeneralPath gp) {
        // With connect true, the curve's initial move becomes a line from the current point when
        // the path already has one.
        gp.append(curve, true);
    }

    @Override
    public SmoothedSegment reversed() {
        // Uses the same concrete curve class with end points and control points swapped, so the
        // shape is unchanged but runs the other way; the vertexes swap to match.
        CubicCurve2D reversedCurve = Smoother.newCubicCurve2D(curve.getClass());
        reversedCurve.setCurve(curve.getP2(), curve.getCtrlP2(), curve.getCtrlP1(), curve.getP1());
        return new SingleSpline(reversedCurve, getEndVertex(), getStartVertex(), getLineSegment());
    }

    private Map getSamples() {
        if (samples == null) {
            samples = Smoother.createSamples(curve);
        }
        return samples;
    }

    @Override
    public SegmentLocation getNearestSegmentLocation(Vertex p) {
        final Map samples = getSamples();
        final CurveLocation cloestCurveLocation = Smoother.getNearestCurveLocation(p, curve, samples,this);
        return cloestCurveLocation;
    }

    @Override
    public SmoothedSegment getSubSegment(SegmentLocation p0, SegmentLocation p1) {
        if (p0 instanceof CurveLocation && p1 instanceof CurveLocation) {
            final CurveLocation cl0 = (CurveLocation) p0;
            final CurveLocation cl1 = (CurveLocation) p1;

            // Keeps the part from the location nearer P1 through to P2, then cuts it at the other
            // location. The reversal restores p0-to-p1 order when p1 was the nearer location.
            final CurveLocation theOneCloserToP1 = Smoother.getTheOneCloserToP1(cl0, cl1, curve);
            final boolean requiredReverse = theOneCloserToP1 != cl0;

            final CubicCurve2D curveToKeep = Smoother.getSubCruveToP2(theOneCloserToP1, curve);

            final CubicCurve2D subCurve = Smoother.getSubCruveFromP1(Smoother.getLocationOnSubCurve(theOneCloserToP1, requiredReverse ? cl0 : cl1, curveToKeep), curveToKeep);
            if (requiredReverse) {
                Smoother.reverse(subCurve);
            }
            return new SingleSpline(subCurve, p0.getVertex(), p1.getVertex(), getLineSegment());
        }

        // Any other location type yields null.
        return null;
    }


}
