/*
 * Adapts a cross-platform shape for Java2D by forwarding bounds, point and rectangle tests to it,
 * and by wrapping its path iterators in one that applies the caller's AffineTransform to each
 * segment's points. Coordinates pass through float arrays, so even the double iterator carries
 * only float precision.
 */
package com.daltevex.igraphics.swing;

import com.daltevex.igraphics.Point;
import com.daltevex.igraphics.Shape;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Shows a cross-platform shape to Java2D as a java.awt.Shape.
 */
public class GeometryShape implements java.awt.Shape {

    private final Shape shape;

    public GeometryShape(Shape shape) {
        this.shape = shape;
    }

    public Rectangle getBounds() {
        // Java2D's getBounds on a Rectangle2D rounds outward to the smallest integer rectangle
        // enclosing the double bounds.
        return getBounds2D().getBounds();
    }

    public Rectangle2D getBounds2D() {
        final com.daltevex.igraphics.Rectangle2D bounds = shape.getBounds2D();
        return new Rectangle2D.Double(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
    }

    public boolean contains(double x, double y) {
        return shape.contains(new Point.Double(x, y));
    }

    public boolean contains(Point2D p) {
        return contains(p.getX(), p.getY());
    }

    public boolean intersects(double x, double y, double w, double h) {
        return shape.intersects(new com.daltevex.igraphics.Rectangle2D.Double(x, y, w, h));
    }

    public boolean intersects(Rectangle2D r) {
        return intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    /**
     * All four corners inside, and the outline not crossing the rectangle, is approximated by the
     * path's own containment of the corners and the centre.
     */
    public boolean contains(double x, double y, double w, double h) {
        return contains(x, y) && contains(x + w, y) && contains(x, y + h) && contains(x + w, y + h)
                && contains(x + w / 2, y + h / 2);
    }

    public boolean contains(Rectangle2D r) {
        return contains(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    public PathIterator getPathIterator(AffineTransform at) {
        // Takes the shape's plain iterator, curves included; the variant below passes the flatness
        // on to the shape's own iterator instead.
        return new Iterator(shape.getPathIterator(), at);
    }

    public PathIterator getPathIterator(AffineTransform at, double flatness) {
        return new Iterator(shape.getPathIterator(flatness), at);
    }

    /**
     * Walks the cross-platform path, transforming each point.
     */
    private static class Iterator implements PathIterator {
        private final com.daltevex.igraphics.PathIterator source;
        private final AffineTransform transform;

        Iterator(com.daltevex.igraphics.PathIterator source, AffineTransform transform) {
            this.source = source;
            this.transform = transform;
        }

        public int getWindingRule() {
            return WIND_NON_ZERO;
        }

        public boolean isDone() {
            return source.isDone();
        }

        public void next() {
            source.next();
        }

        public int currentSegment(float[] coords) {
            final int type = source.currentSegment(coords);
            // A null transform leaves the coordinates untouched; otherwise they are transformed in
            // place, only as many points as the segment uses, so a close transforms none.
            if (transform != null) {
                transform.transform(coords, 0, coords, 0, pointCount(type));
            }
            return type;
        }

        public int currentSegment(double[] coords) {
            // Reads through a float buffer sized for the largest segment, then widens the 2 *
            // pointCount used values into the caller's array, for example 4 values for a quad.
            final float[] floats = new float[6];
            final int type = currentSegment(floats);
            for (int i = 0; i < 2 * pointCount(type); i++) {
                coords[i] = floats[i];
            }
            return type;
        }

        /**
         * Counts points, not coordinates: a cubic has 3 points, which is 6 values.
         */
        private static int pointCount(int type) {
            switch (type) {
                case SEG_MOVETO:
                case SEG_LINETO:
                    return 1;
                case SEG_QUADTO:
                    return 2;
                case SEG_CUBICTO:
                    return 3;
                default:
                    return 0;
            }
        }
    }
}
