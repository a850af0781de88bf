/*
 * Cuts a single or double spline between two locations sampled on one of its curves, and checks
 * that the cut is a cubic retracing that curve between the two parameters, with the direction
 * following the order of the locations. The check evaluates both the original curve and the cut at
 * five evenly spaced parameters and compares the points to within 1e-9.
 */
package com.daltevex.treemap.voronoi.smoothing;

import static org.junit.Assert.assertEquals;

import java.awt.geom.CubicCurve2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.util.Map;

import org.junit.Test;

import com.daltevex.treemap.voronoi.Point2d;

/** Sub-segments of a spline between two locations on one of its curves. */
public class SplineSubSegmentTest {

    /**
     * A symmetric arch from (0,0) to (30,0), with both control points at height 30.
     */
    private static final CubicCurve2D CURVE = new CubicCurve2D.Double(0, 0, 0, 30, 30, 30, 30, 0);

    /** The location at the sample u (a multiple of 0.25) of curve, a curve of segment. */
    private static CurveLocation at(double u, CubicCurve2D curve, SmoothedSegment segment) {
        // Sample keys are compared with == against u. That works because 0.25, 0.5 and 0.75 are
        // exact binary fractions.
        for (Object entry : Smoother.sample(curve, 5).entrySet()) {
            if ((Double) ((Map.Entry) entry).getKey() == u) {
                return new CurveLocation((Map.Entry) entry, curve, 0, segment, null);
            }
        }
        // Reached only if no sample has exactly the requested parameter.
        throw new IllegalArgumentException("no sample at " + u);
    }

    /** Checks that segment traces CURVE from its parameter from to its parameter to. */
    private static void assertTraces(SmoothedSegment segment, double from, double to) {
        GeneralPath path = new GeneralPath();
        segment.addToGeneralPath(path);
        PathIterator it = path.getPathIterator(null);
        double[] start = new double[6], c = new double[6];
        // The first path segment is the move-to that gives the start point, and the next is read
        // as a cubic with three control points.
        it.currentSegment(start);
        it.next();
        it.currentSegment(c);
        CubicCurve2D sub = new CubicCurve2D.Double(start[0], start[1], c[0], c[1], c[2], c[3], c[4], c[5]);
        Point2d expected = new Point2d(), actual = new Point2d();
        // Steps of 0.25 add up exactly, so t = 1 is included and five points are compared.
        for (double t = 0; t <= 1; t += 0.25) {
            // For a cut from 0.75 to 0.25, t = 0.5 maps to 0.5 on CURVE and t = 1 maps to 0.25, so
            // the cut runs backwards along the curve.
            Smoother.getBezierLocation(CURVE, from + t * (to - from), expected);
            Smoother.getBezierLocation(sub, t, actual);
            assertEquals("x at " + t, expected.x, actual.x, 1e-9);
            assertEquals("y at " + t, expected.y, actual.y, 1e-9);
        }
    }

    @Test
    public void aSingleSplineKeepsItsCurveBetweenTheTwoLocations() {
        SingleSpline spline = new SingleSpline(CURVE, null, null, null);
        assertTraces(spline.getSubSegment(at(0.5, CURVE, spline), at(0.75, CURVE, spline)), 0.5, 0.75);
        assertTraces(spline.getSubSegment(at(0.75, CURVE, spline), at(0.25, CURVE, spline)), 0.75, 0.25);
    }

    @Test
    public void aDoubleSplineKeepsItsCurveBetweenTwoLocationsOnOneCurve() {
        DoubleSpline spline = new DoubleSpline(CURVE, new CubicCurve2D.Double(30, 0, 30, -30, 60, -30, 60, 0), null, null, null);
        CubicCurve2D start = spline.getStartCurve();
        // Both locations lie on the double spline's first curve, so the cut stays within that one
        // curve.
        assertTraces(spline.getSubSegment(at(0.25, start, spline), at(0.75, start, spline)), 0.25, 0.75);
    }
}
