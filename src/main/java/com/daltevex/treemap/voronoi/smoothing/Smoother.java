/*
 * Samples and cuts cubic Bézier curves so that vertices can be placed on them and curve pieces
 * joined into a path. createSamples picks a sample count from the curve's bounding box, and sample
 * evaluates the curve at evenly spaced parameters, giving a map from parameter to point.
 * getNearestCurveLocation searches that map for the sample closest to a vertex, and the
 * getSubCruve methods split the curve at that sample's parameter with de Casteljau steps.
 * Evaluation and splitting work through static scratch points shared by all callers, and
 * createGeneralPath chains finished smoothed segments into one GeneralPath.
 */
package com.daltevex.treemap.voronoi.smoothing;

import com.daltevex.treemap.voronoi.Point2d;

import java.awt.Rectangle;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.AbstractMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Smoother {
    /**
     * Scratch points shared by every static method that evaluates or splits a curve; each call
     * overwrites them, so their values only hold within a single call, and results are copied out
     * before the method returns.
     */
    private static final Point2d startPoint = new Point2d();
    private static final Point2d controlPoint1 = new Point2d();
    private static final Point2d controlPoint2 = new Point2d();
    private static final Point2d endPoint = new Point2d();
    private static final Point2d abMid = new Point2d();
    private static final Point2d bcMid = new Point2d();
    private static final Point2d cdMid = new Point2d();
    private static final Point2d abcMid = new Point2d();
    private static final Point2d bcdMid = new Point2d();

    public Smoother() {
    }

    public static SmoothedSegment createSmoothedSegment(SmoothedSegment segment, SegmentLocation previousLocation, SegmentLocation currentLocation, Vertex startVertex, Vertex endVertex) {

           try {
               if ((previousLocation instanceof CurveLocation) && (currentLocation instanceof CurveLocation)) {
               }
           }
           catch (Exception ex)
           {
               ex.printStackTrace();
           }

        return null;
    }



    /**
     * Linear search over all samples comparing squared distances, which rank points the same way
     * as true distances without a square root. Returns null for a null or empty map, a null vertex
     * or a vertex with no location. The comparison is strict, so among equally close samples the
     * one met first wins, which in sampling order is the smallest parameter.
     */
    public static CurveLocation getNearestCurveLocation(Vertex vertex, CubicCurve2D cubicCurve, Map samples, SmoothedSegment segment) {
        if(samples == null || vertex == null || vertex.getLocation() == null || samples.isEmpty()) {
            return null;
        }

        Point2d location = vertex.getLocation();

        Iterator iterator = samples.entrySet().iterator();
        // The first entry seeds the minimum, and a one-entry map is answered at once with that
        // entry's squared distance.
        Map.Entry firstSample = (Map.Entry)iterator.next();

        if(samples.size() == 1) {
            return new CurveLocation(firstSample, cubicCurve, ((Point2d)firstSample.getValue()).distanceSquared(location), segment, vertex);
        }

        Map.Entry nearestSample = firstSample;
        double nearestSq = ((Point2d)firstSample.getValue()).distanceSquared(location);

        for (Map.Entry curSample : (Set<Map.Entry>) samples.entrySet()) {
            // Skips the seed entry; map keys are distinct, so only that one entry matches.
            if (!curSample.equals(firstSample))
            {
                Point2d curPoint = (Point2d) curSample.getValue();
                double currentSq = curPoint.distanceSquared(location);
                if (currentSq < nearestSq)
                {
                    nearestSample = curSample;
                    nearestSq = currentSq;
                }
            }
        }

        return new CurveLocation(nearestSample, cubicCurve, nearestSq, segment, vertex);
    }

    /**
     * For a 3 by 4 pixel bounding box the diagonal is 5, giving ceil(10) = 10 samples at
     * parameters 0, 1/9, ..., 1.
     */
    public static Map createSamples(CubicCurve2D curve) {
        double length = getDiagonalLength(curve.getBounds());
        // use 2 samples per pixel of the bounding box diagonal
        int numSamples = (int)Math.ceil(length*2);
        return sample(curve, numSamples);
    }

    /**
     * Pythagoras on the integer width and height of the bounding rectangle.
     */
    public static double getDiagonalLength(Rectangle bounds) {
        return Math.sqrt(bounds.width*bounds.width + bounds.height*bounds.height);
    }

    /**
     * Keys are the parameters as Doubles, evenly spaced from 0 to 1 inclusive; the LinkedHashMap
     * keeps insertion order, so iteration runs from the start point to the end point, and zero
     * samples give an empty map.
     */
    public static Map sample(CubicCurve2D curve, int numSamples)
    {
        Map samples = new LinkedHashMap(numSamples);
        Point2d bz = new Point2d();
        for (int t = 0; t < numSamples; t++)
        {
            double u = (double)t / (double)(numSamples - 1);
            getBezierLocation(curve, u, bz);
            // A fresh Point2d is stored because bz is reused on the next pass.
            samples.put(u, new Point2d(bz));
        }
        return samples;
    }

    /**
     * Writes the curve point at t into point instead of allocating one; three rounds of linear
     * interpolation reduce the four control points to one, and for t = 0.5 each new point is the
     * midpoint of its two inputs.
     */
    public static void getBezierLocation(CubicCurve2D curve, double t, Point2d point)
    {
        // de Casteljau evaluation
        startPoint.set(curve.getX1(), curve.getY1());
        controlPoint1.set(curve.getCtrlX1(), curve.getCtrlY1());
        controlPoint2.set(curve.getCtrlX2(), curve.getCtrlY2());
        endPoint.set(curve.getX2(), curve.getY2());

        interpolate(t, startPoint, controlPoint1, abMid);
        interpolate(t, controlPoint1, controlPoint2, bcMid );
        interpolate(t, controlPoint2, endPoint, cdMid);
        interpolate(t, abMid, bcMid, abcMid);
        interpolate(t, bcMid, cdMid, bcdMid);
        interpolate(t, abcMid, bcdMid, point);
    }

    /**
     * Reverses the curve in place: endpoints and control points swap ends, so the shape is
     * unchanged but t now runs from the old end to the old start.
     */
    public static void reverse(CubicCurve2D curve) {
        curve.setCurve(curve.getX2(), curve.getY2(), curve.getCtrlX2(), curve.getCtrlY2(), curve.getCtrlX1(), curve.getCtrlY1(), curve.getX1(), curve.getY1());
    }


    /**
     * Chooses the curve location whose nearest sample is closer to the start point of the given curve.
     */
    public static CurveLocation getTheOneCloserToP1(CurveLocation location1, CurveLocation location2, CubicCurve2D parentSegment) {

        Point2d p1 = (Point2d)location1.getNearestSample().getValue();
        Point2d p2 = (Point2d)location2.getNearestSample().getValue();

        Point2D compareP = parentSegment.getP1();
            // Equal distances fall to location2 because the test is strict.
            if (compareP.distanceSq(p1.x, p1.y) < compareP.distanceSq(p2.x, p2.y)) {
                return location1;
            }
            else {
                return location2;
            }
    }

    /**
     * Chooses the curve location whose nearest sample is closer to the end point of the given curve.
     */
    public static SegmentLocation getTheOneCloserToP2(CurveLocation location1, CurveLocation location2, CubicCurve2D parentSegment) {
        Point2d p1 = (Point2d)location1.getNearestSample().getValue();
        Point2d p2 = (Point2d)location2.getNearestSample().getValue();

        Point2D compareP = parentSegment.getP2();
            // As in getTheOneCloserToP1, a tie returns location2.
            if (compareP.distanceSq(p1.x, p1.y) < compareP.distanceSq(p2.x, p2.y)) {
                return location1;
            }
            else {
                return location2;
            }
    }


    /**
     * Returns the part of the given curve from its start point to the nearest sample of the location.
     */
    public static CubicCurve2D getSubCruveFromP1(CurveLocation location, CubicCurve2D otherSplineSegment) {
        // The piece gets the same precision class as the source curve.
        CubicCurve2D cubicCurve2D = newCubicCurve2D(otherSplineSegment.getClass());

        Map.Entry location1NearestSample = location.getNearestSample();
        Point2d location1NearestLocation = (Point2d)location1NearestSample.getValue();

        // The key is the parameter at which the sample point was evaluated, so splitting at it
        // ends the piece exactly on that point.
        double u = (Double)location1NearestSample.getKey();

        startPoint.set(otherSplineSegment.getX1(), otherSplineSegment.getY1());
        controlPoint1.set(otherSplineSegment.getCtrlX1(), otherSplineSegment.getCtrlY1());
        controlPoint2.set(otherSplineSegment.getCtrlX2(), otherSplineSegment.getCtrlY2());

          // Left half of a de Casteljau split: start, the first-level point abMid, the
          // second-level point abcMid, then the point at u. The end point is not needed, so
          // endPoint is not set. For u = 0.5 the new control points are midpoints and the piece
          // traces the first half of the curve.
          interpolate(u, startPoint, controlPoint1, abMid);
          interpolate(u, controlPoint1, controlPoint2, bcMid);
          interpolate(u, abMid, bcMid, abcMid);

          cubicCurve2D.setCurve(startPoint.x, startPoint.y, abMid.x, abMid.y, abcMid.x, abcMid.y, location1NearestLocation.x, location1NearestLocation.y);

        return cubicCurve2D;

    }



    /**
     * Returns the part of the given curve from the nearest sample of the location to its end point.
     */
    public static CubicCurve2D getSubCruveToP2(CurveLocation location, CubicCurve2D otherSplineSegment) {
        CubicCurve2D cubicCurve2D = newCubicCurve2D(otherSplineSegment.getClass());

        Map.Entry location1NearestSample = location.getNearestSample();
        Point2d location1NearestLocation = (Point2d)location1NearestSample.getValue();
        double u = (Double)location1NearestSample.getKey();
        controlPoint1.set(otherSplineSegment.getCtrlX1(), otherSplineSegment.getCtrlY1());
        controlPoint2.set(otherSplineSegment.getCtrlX2(), otherSplineSegment.getCtrlY2());
        endPoint.set(otherSplineSegment.getX2(), otherSplineSegment.getY2());
        // Right half of the split: the point at u, the second-level bcdMid, the first-level cdMid
        // and the end point; the start point is not needed here.
        interpolate(u, controlPoint1, controlPoint2, bcMid );
        interpolate(u, controlPoint2, endPoint, cdMid);
        interpolate(u, bcMid, cdMid, bcdMid);
        cubicCurve2D.setCurve(location1NearestLocation.x, location1NearestLocation.y, bcdMid.x, bcdMid.y, cdMid.x, cdMid.y, endPoint.x, endPoint.y);

        return cubicCurve2D;

    }

    /**
     * Returns where location stands on part, the curve that getSubCruveToP2 gave for start: part
     * covers [u0, 1] of their curve, so the location's u becomes (u - u0) / (1 - u0) on it.
     */
    public static CurveLocation getLocationOnSubCurve(CurveLocation start, CurveLocation location, CubicCurve2D part) {
        double u0 = (Double) start.getNearestSample().getKey();
        // For u0 = 0.4 and a location at 0.7 the new parameter is 0.3 / 0.6 = 0.5; when u0 is 1
        // the piece has no length, so 0 is used instead of dividing by zero.
        double u = u0 < 1 ? ((Double) location.getNearestSample().getKey() - u0) / (1 - u0) : 0;
        Map.Entry sample = new AbstractMap.SimpleEntry(u, location.getNearestSample().getValue());
        // The sample point, squared distance, segment and vertex carry over unchanged; only the
        // parameter and the curve differ.
        return new CurveLocation(sample, part, location.getMinSquaredDistance(), location.getLineSegment(), location.getVertex());
    }

    /**
     * Sets opp to ip1 + u * (ip2 - ip1): u = 0 gives ip1, u = 1 gives ip2, and u = 0.25 from (0,
     * 0) to (4, 8) gives (1, 2). opp is overwritten with ip2 before ip1 is read, so opp must be a
     * different object from ip1.
     */
    private static void interpolate(double u, Point2d ip1, Point2d ip2, Point2d opp)
    {
        opp.set(ip2);
        opp.sub(ip1);
        opp.scale(u);
        opp.add(ip1);
    }

    /**
     * Returns a new CubicCurve2D object of the same type as the provided class.
     *
     * @param maker a class of type CubicCurve2D
     * @return a new curve, or null if the class is neither CubicCurve2D.Double nor CubicCurve2D.Float
     */
    public static CubicCurve2D newCubicCurve2D(Class maker) {
        // Exact class match, so a subclass of either gives null.
        if (maker.equals(CubicCurve2D.Double.class)) {
            return new CubicCurve2D.Double();
        }
        else if (maker.equals(CubicCurve2D.Float.class)) {
            return new CubicCurve2D.Float();
        }
        else return null;
    }

    /**
     * Creates a general path from the given smoothed segments, starting at the start vertex
     * of the first segment.
     */
    public static GeneralPath createGeneralPath(List segments) {

        // A GeneralPath rejects drawing commands before its first move, so the start vertex
        // supplies that move; an empty list gives an empty path.
        GeneralPath generalPath = new GeneralPath();
        Iterator iterator = segments.iterator();
        if (iterator.hasNext()) {
            SmoothedSegment segment = (SmoothedSegment) iterator.next();
            if (generalPath.getCurrentPoint() == null) {
                if (segment.getStartVertex() != null) {
                    Point2d location = segment.getStartVertex().getLocation();
                    generalPath.moveTo(location.x, location.y);
                }
            }
            segment.addToGeneralPath(generalPath);

            // Each later segment continues from where the previous one left the path, so list
            // order is drawing order.
            while (iterator.hasNext()) {
                segment = (SmoothedSegment) iterator.next();
                segment.addToGeneralPath(generalPath);
            }
        }
        return generalPath;
    }
}
