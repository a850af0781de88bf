package com.daltevex.geo.render;

import com.b.a.c.i;
import com.b.a.c.l;
import com.b.a.c.q;
import com.b.a.c.t;
import com.b.a.c.v;
import com.b.a.c.w;
import com.b.a.c.x;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;

/**
 * Converts geometries into Java2D shapes in view coordinates, simplifying their point runs first.
 */
public class ShapeFactory {
    private final Projector projector;
    private double tolerance = 0.5;


	public ShapeFactory(Projector projector, double tolerance) {
		this.projector = projector;
        this.tolerance = tolerance;
	}

	/**
	 * Each ring from polygon.c(i) becomes a hole, and n() supplies the outline. Every ring is
	 * simplified and projected on its own.
	 */
	private Shape toPolygon(x polygon) {
		final ArrayList holes = new ArrayList();
		for (int i = 0; i < polygon.o(); i++) {
			final q lineString = polygon.c(i);
			holes.add(simplify(lineString.e()));
		}
		
		final q lineString = polygon.n();
		return new PolygonShape(simplify(lineString.e()), holes);
	}

    /**
     * Simplification of the line is performed if the tolerance is bigger than zero.
     *
     * @param points The point array in the coordinate system of the geometry.
     * @return The simplified point array in the coordinate system of the view.
     */
    public com.b.a.c.a_2[] simplify(com.b.a.c.a_2[] points) {
        final com.b.a.c.a_2[] pts = new com.b.a.c.a_2[points.length];

        int index = 0;

        // tolerance is given in view units; dividing by the projector scale converts it to model
        // units. For example, 0.5 at scale 100 becomes 0.005.
        final double toleranceScaled = tolerance / projector.getScale();

        // points must be non-empty, because points[0] is read unconditionally.
        com.b.a.c.a_2 lastPt = points[0];
        int minPointCount = 4;

        for (int i = 0, pointArrayLength = points.length; i < pointArrayLength; i++) {
            final com.b.a.c.a_2 c = points[i];
            if (tolerance > 0) {
                final double dx = Math.abs(lastPt.a - c.a);
                final double dy = Math.abs(lastPt.b - c.b);
                // A point is dropped only when it lies within the tolerance of the last kept point
                // on both axes. The first four points and the last point are always kept.
                if (dx >= toleranceScaled || dy >= toleranceScaled || index < minPointCount || i == pointArrayLength - 1) {
                    final Point2D viewPoint = projector.toViewPoint(c);
                    pts[index++] = new com.b.a.c.a_2(viewPoint.getX(), viewPoint.getY());
                    lastPt = c;
                }
            } else {
                final Point2D viewPoint = projector.toViewPoint(c);
                pts[index++] = new com.b.a.c.a_2(viewPoint.getX(), viewPoint.getY());
            }
        }
        // The output is trimmed to the number of points actually kept.
        if (index != points.length) {
            com.b.a.c.a_2[] pts2 = new com.b.a.c.a_2[index];
            for (int j = 0; j < index; j++) {
                pts2[j] = pts[j];
            }
            return pts2;
        } else {
            return pts;
        }
	}

	private Shape toGeometryCollection(l multiGeometry) {
		final CompositeShape shape = new CompositeShape();
		for (int i = 0; i < multiGeometry.c(); i++) {
			final i geometry = multiGeometry.b(i);
			shape.add(toShape(geometry));
		}
		return shape;
	}

	private GeneralPath toMultiLine(t multiLineString) {
        final GeneralPath gp = new GeneralPath();
		for (int i = 0; i < multiLineString.c(); i++) {
            final Shape p = toLine((q) multiLineString.b(i));
			// Appending with connect set to false keeps each line a separate subpath.
			gp.append(p, false);
		}
        return gp;
    }

	private GeneralPath toLine(q line) {
        final int size = line.f();
        final GeneralPath path = new GeneralPath(GeneralPath.WIND_NON_ZERO, size);
        path.append(new RingPathIterator(this, line, this), false);
		return path;
	}

	/**
	 * The 0.0209 half-width is in model units, so the square's size on screen follows the
	 * projector scale.
	 */
	private Shape toPointShape(w point) {
        // Small fixed-size square around the point
        final Point2D topLeft = projectPoint(new com.b.a.c.a_2(point.p().a - 0.0209, point.p().b + 0.0209));
        final Point2D bottomRight = projectPoint(new com.b.a.c.a_2(point.p().a + 0.0209, point.p().b - 0.0209));
        return new java.awt.geom.Rectangle2D.Double(topLeft.getX(), topLeft.getY(), bottomRight.getX() - topLeft.getX(), bottomRight.getY() - topLeft.getY());
	}
	
	private Point2D projectPoint(com.b.a.c.a_2 coordinate) {
		return projector.toViewPoint(coordinate);
	}
	
	/**
	 * Checks run in this order, and a geometry matching more than one branch takes the first. Null
	 * gives null, and an unknown class throws IllegalArgumentException.
	 */
	public Shape toShape(i geometry) {
		if (geometry == null) {
			return null;
		} else if (geometry.g()) {
            return new GeneralPath();
		} else if (geometry instanceof x) {
			return toPolygon((x) geometry);
		} else if (geometry instanceof v) {
			return toGeometryCollection((v) geometry);
		} else if (geometry instanceof q) {
			return toLine((q) geometry);
		} else if (geometry instanceof t) {
			return toMultiLine((t) geometry);
		} else if (geometry instanceof w) {
			return toPointShape((w) geometry);
		} else if (geometry instanceof l) {
			return toGeometryCollection((l) geometry);
		} else {
			throw new IllegalArgumentException("Unrecognized Geometry class: " + geometry.getClass());
		}
	}
}
