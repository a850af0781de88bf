/*
 * Represents a smoothed segment as two cubic Bézier curves joined at a connecting point, which is
 * the middle entry of the segment's pixel points. getCurveControlPoints places the control points
 * by solving a tridiagonal system, so the two curves meet with a continuous tangent.
 * Nearest-location queries sample each curve lazily through Smoother and return the closer of the
 * two results. getSubSegment then cuts between two such locations. It gives a SingleSpline when
 * both lie on one curve, and otherwise a new DoubleSpline through the connecting point.
 */
package com.daltevex.treemap.voronoi.smoothing;

import com.daltevex.treemap.voronoi.Point2d;

import java.awt.geom.CubicCurve2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.List;
import java.util.Map;

public class DoubleSpline extends AbstractSmoothedSegment {


    /**
     * These are final instances filled in place by setCurve, so getStartCurve always returns the
     * same object.
     */
    private final CubicCurve2D.Double startCurve = new CubicCurve2D.Double();
    private final CubicCurve2D.Double endCurve = new CubicCurve2D.Double();

    private Point2d connectingPoint;

    /**
     * The sample maps are built on first use and then cached without ever being cleared.
     */
    private Map startSamples;
    private Map endSamples;

    public DoubleSpline(LineSegment segment, SegmentDirection direction) {
        super(segment,direction);

        final Point2d[] x1 = new Point2d[2];
        final Point2d[] x2 = new Point2d[2];

        final List points = segment.getPoints();

        final int size = points.size();
        // The middle point is taken by index: 5 points give index 2, and 4 points also give index
        // 2. An empty point list makes get throw.
        connectingPoint = (Point2d) points.get(size / 2);


        final Point2d startPoint = getStartVertex().getLocation();
        final Point2d endPoint = getEndVertex().getLocation();
        // Three knots give n = 2, so x1 and x2 each receive two control points, one per curve.
        getCurveControlPoints(new Point2d[]{startPoint, connectingPoint, endPoint}, x1, x2);
        startCurve.setCurve(startPoint.x, startPoint.y, x1[0].x, x1[0].y, x2[0].x, x2[0].y, connectingPoint.x, connectingPoint.y);
        endCurve.setCurve(connectingPoint.x, connectingPoint.y, x1[1].x, x1[1].y, x2[1].x, x2[1].y, endPoint.x, endPoint.y);

    }


    public DoubleSpline(CubicCurve2D start, CubicCurve2D end, Vertex vertex1, Vertex vertex2, LineSegment lineSegment) {
        super(vertex1, vertex2, lineSegment);
        startCurve.setCurve(start);
        endCurve.setCurve(end);
        final Point2D ctrlpoint2 = startCurve.getP2();
        // getP2 is the start curve's end point, which is where the end curve begins.
        connectingPoint = new Point2d(ctrlpoint2.getX(), ctrlpoint2.getY());
    }

    public Point2d getConnectingPoint() {
        return connectingPoint;
    }

    public CubicCurve2D getStartCurve() {
        return startCurve;
    }

    private CubicCurve2D getEndCurve() {
        return endCurve;
    }


    /**
     * The curve argument is used only on the first call; later calls return the cached map
     * whatever curve is passed.
     */
    private Map getStartSamples(CubicCurve2D curve) {
        if (startSamples == null) {
            startSamples = Smoother.createSamples(curve);
        }
        return startSamples;
    }

    private Map getEndSamples(CubicCurve2D curve) {
        if (endSamples == null) {
            endSamples = Smoother.createSamples(curve);
        }
        return endSamples;
    }


    @Override
    public SegmentLocation getNearestSegmentLocation(Vertex p) {
        final Point2d o = p.getLocation();

        final CubicCurve2D startCurve = getStartCurve();
        final CubicCurve2D endCurve = getEndCurve();

        final Map startSamples = getStartSamples(startCurve);
        final Map endSamples = getEndSamples(endCurve);

        final CurveLocation nearestOnStart = Smoother.getNearestCurveLocation(p, startCurve, startSamples, this);
        final CurveLocation nearestOnEnd = Smoother.getNearestCurveLocation(p, endCurve, endSamples, this);

        // Either curve may give no location, and null comes back when both do. On equal distances
        // the end curve's location wins.
        if (nearestOnStart == null) {
            return nearestOnEnd;
        }
        if (nearestOnEnd == null) {
            return nearestOnStart;
        }

        return nearestOnStart.getMinSquaredDistance() < nearestOnEnd.getMinSquaredDistance() ? nearestOnStart : nearestOnEnd;
    }


    @Override
    public void addCurveToGeneralPath(GeneralPath gp, SegmentDirection direction) {
    }

    /**
     * Both locations must be CurveLocations, or the casts throw.
     */
    public SmoothedSegment getSubSegment(SegmentLocation p0, SegmentLocation p1) {
        final CurveLocation sl0 = (CurveLocation) p0;
        final CurveLocation sl1 = (CurveLocation) p1;
        final CubicCurve2D theSameCurve = sl0.getCurve();
        // On the same curve, the stretch from the location nearer P1 to P2 is kept and then
        // trimmed at the other location. When p1 was the nearer one, the result is reversed so
        // that it runs from p0's vertex to p1's.
        if (theSameCurve == sl1.getCurve()) {
            final CurveLocation closer = pickLocationCloserToP1(sl0, sl1, theSameCurve);
            final boolean requiredReverse = closer != sl0;
            final CubicCurve2D curveToKeep = Smoother.getSubCruveToP2(closer, theSameCurve);
            CubicCurve2D subCurve = Smoother.getSubCruveFromP1(Smoother.getLocationOnSubCurve(closer, requiredReverse ? sl0 : sl1, curveToKeep), curveToKeep);
            if (requiredReverse) {
                Smoother.reverse(subCurve);
            }
            return new SingleSpline(subCurve, p0.getVertex(), p1.getVertex(), getLineSegment());
        } else {
            // On different curves, p0's part up to the connecting point and p1's part from it
            // become the new pair of curves.
            final CubicCurve2D subStart = getSubCurveToConnectingPoint(sl0);
            final CubicCurve2D subEnd = getSubCruveFromConnectingPoint(sl1);
            return new DoubleSpline(subStart, subEnd, p0.getVertex(), p1.getVertex(), getLineSegment());
        }

    }


    private CubicCurve2D getSubCurveToConnectingPoint(CurveLocation sl0) {
        final CubicCurve2D curve = sl0.getCurve();
        // If the curve ends at the connecting point, the part from sl0 to that end is kept.
        // Otherwise the part from the curve's start to sl0 is reversed so that it finishes at the
        // start point.
        if (endsAtConnectingPoint(curve)) {
            return Smoother.getSubCruveToP2(sl0, curve);
        } else {
            final CubicCurve2D subCurve = Smoother.getSubCruveFromP1(sl0, curve);
            Smoother.reverse(subCurve);
            return subCurve;
        }
    }

    public CubicCurve2D getSubCruveFromConnectingPoint(CurveLocation sl1) {
        final CubicCurve2D curve = sl1.getCurve();
        if (startsAtConnectingPoint(curve)) {
            return Smoother.getSubCruveFromP1(sl1, curve);
        } else {
            final CubicCurve2D subCurve = Smoother.getSubCruveToP2(sl1, curve);
            Smoother.reverse(subCurve);
            return subCurve;
        }
    }


    private boolean startsAtConnectingPoint(CubicCurve2D curve) {
        // Exact double comparison relies on the constructors copying the connecting point from
        // curve end points rather than recomputing it.
        return connectingPoint.x == curve.getX1() && connectingPoint.y == curve.getY1();

    }

    private boolean endsAtConnectingPoint(CubicCurve2D curve) {
        return connectingPoint.x == curve.getX2() && connectingPoint.y == curve.getY2();
    }


    /**
     * Compares the nearest sample points, not the exact locations, by squared distance to the
     * curve's P1; a tie returns sl1.
     */
    private static CurveLocation pickLocationCloserToP1(CurveLocation sl0, CurveLocation sl1, CubicCurve2D theSameCurve) {
        final Point2d p0 = (Point2d) sl0.getNearestSample().getValue();
        final Point2d p1 = (Point2d) sl1.getNearestSample().getValue();

        final Point2D start = theSameCurve.getP1();
        if (start.distanceSq(p0.x, p0.y) < start.distanceSq(p1.x, p1.y)) {
            return sl0;
        }
        return sl1;
    }


    @Override
    public SmoothedSegment reversed() {
        //Todo implement
        return null;
    }

    /**
     * Fills the arrays with the first and second control points of the n curves through knots
     * K0..Kn; each array needs at least n slots, and a null knots array leaves them untouched. For
     * x values 0, 3, 6, rhs is 6 and 15 and the solver gives 1 and 4. The second controls are then
     * 2·3 − 4 = 2 and (6 + 4)/2 = 5, so the curves are 0,1,2,3 and 3,4,5,6.
     */
    public void getCurveControlPoints(Point2d[] knots, Point2d[] firstControlPoints, Point2d[] secondControlPoints) {
        if (knots == null)
            return;

        int n = knots.length - 1;
        double[] rhs;
        double[] x;
        double[] y;

        //Calculate first Bezier control points
        //Right hand side vector
        rhs = new double[n];

        //Set right hand side X values
        for (int i = 1; i < n - 1; ++i) {
            // These are the interior rows; with three knots this loop does not run.
            rhs[i] = 4 * knots[i].x + 2 * knots[i + 1].x;
        }
        rhs[0] = knots[0].x + 2 * knots[1].x;
        rhs[n - 1] = (8 * knots[n - 1].x + knots[n].x) / 2.0;

        //Internal (Tridiagonal) Solve for X values
        x = solveTridiagonal(rhs);

        //Set right hand side Y values
        for (int i = 1; i < n - 1; ++i) {
            rhs[i] = 4 * knots[i].y + 2 * knots[i + 1].y;
        }
        rhs[0] = knots[0].y + 2 * knots[1].y;
        rhs[n - 1] = (8 * knots[n - 1].y + knots[n].y) / 2.0;
        //Internal (Tridiagonal) Solve for Y values
        y = solveTridiagonal(rhs);

        //Fill output arrays
        for (int i = 0; i < n; ++i) {
            //First control point
            firstControlPoints[i] = new Point2d(x[i], y[i]);
            //Second control point
            if (i < n - 1) {
                // Mirroring the next curve's first control point through the shared knot makes
                // that knot the midpoint of the two controls, so the tangent carries across.
                secondControlPoints[i] = new Point2d(2 * knots[i + 1].x - x[i + 1], 2 * knots[i + 1].y - y[i + 1]);
            } else {
                // The last curve's second control point lies halfway between the final knot and
                // that curve's first control point.
                secondControlPoints[i] = new Point2d((knots[n].x + x[n - 1]) / 2, (knots[n].y + y[n - 1]) / 2);
            }
        }
    }


    /**
     * Solves a system with 1 on both off-diagonals and a main diagonal of 2 in the first row, 3.5
     * in the last and 4 between, using forward elimination and back substitution; tmp holds each
     * row's factor. For rhs 6, 15: x0 = 3, then b = 3.5 − 0.5 = 3 and x1 = 4, and back
     * substitution gives x0 = 3 − 0.5·4 = 1.
     */
    private double[] solveTridiagonal(double[] rhs) {
        //rhs - vector

        double[] x;       //Solution vector.
        double[] tmp;     //Temp workspace.
        int n;
        double b;

        n = rhs.length;
        x = new double[n];
        tmp = new double[n];
        b = 2.0;
        x[0] = rhs[0] / b;

        //decomposition and forward substitution.
        for (int i = 1; i < n; i++) {
            tmp[i] = 1 / b;
            b = (i < n - 1 ? 4.0 : 3.5) - tmp[i];
            x[i] = (rhs[i] - x[i - 1]) / b;
        }
        for (int i = 1; i < n; i++)
            x[n - i - 1] -= tmp[n - i] * x[n - i]; //backsubstitution

        return x;
    }


    @Override
    public void addToGeneralPath(GeneralPath gp) {
        final Point2d startPoint = getStartVertex().getLocation();
        final Point2d endPoint = getEndVertex().getLocation();
        // Moves to the start only when the path has no current point, so a following segment
        // continues the same subpath. Appending with connect true joins each curve to the current
        // point.
        if (gp.getCurrentPoint() == null) {
            gp.moveTo(startPoint.x,startPoint.y);
        }
        gp.append(startCurve, true);
        gp.append(endCurve, true);
    }
}
