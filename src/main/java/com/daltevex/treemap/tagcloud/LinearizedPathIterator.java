/*
 * Flattens a shape's outline into a polyline and stores each vertex with the distance walked along
 * the outline to reach it. A fraction t of the total length can then be turned into a point on the
 * outline. buildPoints fills the list at construction and again whenever setOffset shifts every
 * vertex. getPointOnPath interpolates between the two vertices that bracket t times the length.
 */
package com.daltevex.treemap.tagcloud;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LinearizedPathIterator {

    private double outlineLength;
    private final List points = new ArrayList();
    private final Shape shape;
    private final Vector2d offset = new Vector2d();

    public LinearizedPathIterator(Shape shape) {
        this.shape = shape;
        shape.getBounds();
        buildPoints();
    }

    private void buildPoints() {
        points.clear();
        outlineLength = 0.0;

        shape.getBounds2D();
        // A flatness of 1.0 lets curves be replaced by line segments that stray at most one unit
        // from them, and the unit scale leaves coordinates as they are.
        PathIterator i = shape.getPathIterator(AffineTransform.getScaleInstance(1.0, 1.0), 1.0);

        // This local array hides the field of the same name; the vertex list is reached as
        // this.points.
        double[] points = new double[6];
        Point2d point = new Point2d();
        Point2d lastPoint = new Point2d();
        boolean isFirst = true;
        while (!i.isDone()) {
            int type = i.currentSegment(points);
            // Curves are flattened into line segments; the closing segment adds no points
            // or length.
            if (type == PathIterator.SEG_MOVETO || type == PathIterator.SEG_LINETO) {

                // The offset is read only here, so setOffset runs buildPoints again.
                point.set(points[0] + offset.x, points[1] + offset.y);

                // The first point is stored with an accumulated distance of zero.
                if (isFirst) {
                    isFirst = false;
                    this.points.add(new PointPlusAccumulatedDistance(point, 0d));
                } else {
                    outlineLength+=point.distance(lastPoint);
                    this.points.add(new PointPlusAccumulatedDistance(point, outlineLength));
                }

                lastPoint.set(point);
            }
            i.next();
        }
    }

    /**
     * Finds the first vertex whose accumulated distance exceeds t times the length and
     * interpolates back toward the vertex before it. For example, with distances 0, 10 and 30 and
     * t = 0.5, the target is 15 and the ratio is (15-10)/(30-10) = 0.25. When no distance exceeds
     * the target, as at t = 1 or for a zero-length outline, result is left unchanged.
     */
    public void getPointOnPath(final double t, final Point2d result) {
        final double targetLength = t * outlineLength;

        double lastLength = 0.0;
        Point2d lastPoint = null;
        for (Iterator iter = points.iterator(); iter.hasNext();) {
            final PointPlusAccumulatedDistance ppad = (PointPlusAccumulatedDistance) iter.next();
            final double length = ppad.getAccumulatedDistance();
            final Point2d point = ppad.getPointOnPath();

            if (lastPoint != null && length > targetLength) {
                final double ratio = (targetLength - lastLength) / (length - lastLength);
                Interpolator.getInterpolated(lastPoint, point, ratio, result);
                return;
            }

            lastLength = length;
            lastPoint = point;
        }
    }

    public double getOutlineLength() {
        return outlineLength;
    }

    public void setOffset(final double x, final double y) {
        offset.set(x, y);
        buildPoints();
    }
}
