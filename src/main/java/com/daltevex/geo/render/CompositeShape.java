/*
 * Treats a list of shapes as one Shape. The bounds are the union of the parts' bounds, and the
 * point, rectangle and intersection tests succeed as soon as any single part passes. Path
 * iteration is handed to CompositePathIterator over the part list, and the flattened form wraps
 * that iterator.
 */
package com.daltevex.geo.render;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Several shapes drawn as one (the parts of a geometry collection).
 */
public class CompositeShape implements Shape {

    /**
     * Raw list that holds only non-null Shapes, because add filters nulls; the loops below cast
     * each element back to Shape.
     */
    private final List shapes = new ArrayList();

    /**
     * Adds a part; null parts are ignored.
     */
    public void add(Shape shape) {
        if (shape != null) {
            shapes.add(shape);
        }
    }

    public List getShapes() {
        // The read-only view still shows parts added later, but callers cannot add or remove parts
        // through it.
        return Collections.unmodifiableList(shapes);
    }

    public Rectangle getBounds() {
        return getBounds2D().getBounds();
    }

    public Rectangle2D getBounds2D() {
        Rectangle2D bounds = null;
        for (Object shape : shapes) {
            Rectangle2D b = ((Shape) shape).getBounds2D();
            if (bounds == null) {
                // The first part's bounds are cloned because Rectangle2D.add changes its receiver
                // in place, and that object came from the part itself.
                bounds = (Rectangle2D) b.clone();
            } else {
                bounds.add(b);
            }
        }
        // With no parts this is an empty rectangle at the origin rather than null, so getBounds
        // can always call getBounds() on it.
        return bounds != null ? bounds : new Rectangle2D.Double();
    }

    public boolean contains(double x, double y) {
        for (Object shape : shapes) {
            if (((Shape) shape).contains(x, y)) {
                return true;
            }
        }
        return false;
    }

    public boolean contains(Point2D p) {
        return contains(p.getX(), p.getY());
    }

    public boolean intersects(double x, double y, double w, double h) {
        for (Object shape : shapes) {
            if (((Shape) shape).intersects(x, y, w, h)) {
                return true;
            }
        }
        return false;
    }

    public boolean intersects(Rectangle2D r) {
        return intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    /**
     * A rectangle counts as contained only when one part holds all of it; a rectangle covered by
     * two adjoining parts together gives false.
     */
    public boolean contains(double x, double y, double w, double h) {
        for (Object shape : shapes) {
            if (((Shape) shape).contains(x, y, w, h)) {
                return true;
            }
        }
        return false;
    }

    public boolean contains(Rectangle2D r) {
        return contains(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    public PathIterator getPathIterator(AffineTransform at) {
        return new CompositePathIterator(shapes, at);
    }

    /**
     * The composite iterator is flattened as a whole, so every part's curves use the same
     * flatness.
     */
    public PathIterator getPathIterator(AffineTransform at, double flatness) {
        return new java.awt.geom.FlatteningPathIterator(getPathIterator(at), flatness);
    }
}
