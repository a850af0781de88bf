/*
 * Shape for a polygon whose outline and holes are closed paths built from coordinates already in
 * view space, as ShapeFactory supplies them. Bounds come from the outline alone. A point is
 * contained when it lies inside the outline and outside every hole. Drawing streams the outline
 * and then each hole through one CompositePathIterator, whose even-odd rule leaves the holes
 * unfilled.
 */
package com.daltevex.geo.render;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class PolygonShape implements Shape {
	private final GeneralPath outline;
	private List holes = new ArrayList();
	
	public PolygonShape() {
		outline = null;
		holes = null;
	}
	
	public PolygonShape(com.vividsolutions.jts.geom.Coordinate[] outlineCoordinates, Collection holesCoordinates) {
        outline = toPath(outlineCoordinates);
		
		for (Iterator iterator = holesCoordinates.iterator(); iterator.hasNext();) {
			com.vividsolutions.jts.geom.Coordinate[] c = (com.vividsolutions.jts.geom.Coordinate[]) iterator.next();
			holes.add(toPath(c));
		}
	
	}
	
	/**
	 * Each coordinate array becomes one subpath: move to the first point, draw lines through the
	 * middle points, then close instead of drawing to the last point.
	 */
	public final GeneralPath toPath(com.vividsolutions.jts.geom.Coordinate[] c) {
        final int size = c.length;
		final GeneralPath path = new GeneralPath(GeneralPath.WIND_EVEN_ODD, size);		
		final PathIterator iterator = new PolylinePathIterator(this, c);
		path.append(iterator, false);
		return path;
	}
	
	public Rectangle getBounds() {
		return outline.getBounds();
	}
	
	public Rectangle2D getBounds2D() {
		return outline.getBounds2D();
	}
	
	public boolean contains(double x, double y) {
		throw new UnsupportedOperationException("Method contains() not yet implemented.");
	}
	
	/**
	 * A point inside any hole counts as outside the polygon, even though it lies within the
	 * outline.
	 */
	public boolean contains(Point2D p) {
		if (outline.contains(p)) {
			for (Iterator iterator = holes.iterator(); iterator.hasNext();) {
				final GeneralPath path = (GeneralPath) iterator.next();
				if (path.contains(p)) {
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}
	
    public boolean intersects(double x, double y, double w, double h) {
		throw new UnsupportedOperationException("Method intersects() not yet implemented.");
	}
	
	public boolean intersects(Rectangle2D r) {
		throw new UnsupportedOperationException("Method intersects() not yet implemented.");
	}
	
	public boolean contains(double x, double y, double w, double h) {
		throw new UnsupportedOperationException("Method contains() not yet implemented.");
	}
	
	public boolean contains(Rectangle2D r) {
		throw new UnsupportedOperationException("Method contains() not yet implemented.");
	}
	
	public PathIterator getPathIterator(AffineTransform affineTransform) {
		// Builds a new list on each call with the outline first; the transform is applied by each
		// subpath's own iterator.
		List shapes = new ArrayList();
		shapes.add(outline);
		shapes.addAll(holes);
		return new CompositePathIterator(shapes, affineTransform);
    }
	
	public PathIterator getPathIterator(AffineTransform affineTransform, double flatness) {
		// Flatness is ignored because the subpaths hold only straight segments.
		return getPathIterator(affineTransform);
	}

}
