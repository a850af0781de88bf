/*
 * Converts JTS geometries into Java2D shapes in view coordinates, projecting each vertex through a
 * Projector and dropping vertices that move less than a pixel tolerance from the last kept one.
 * toShape dispatches on geometry type: polygons become PolygonShape with holes, lines become paths
 * through RingPathIterator, points become small squares, and collections recurse into a
 * CompositeShape. Because coordinates are projected when the shape is built, a shape reflects the
 * scale that was current at that time.
 */
package com.daltevex.geo.render;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;

public class ShapeFactory {
    private final Projector projector;
    private double tolerance = 0.5;


	public ShapeFactory(Projector projector, double tolerance) {
		this.projector = projector;
        this.tolerance = tolerance;
	}

	/**
	 * Each ring from polygon.getInteriorRingN(i) becomes a hole, and getExteriorRing() supplies the
	 * outline. Every ring is simplified and projected on its own.
	 */
	private Shape toPolygon(Polygon polygon) {
		final ArrayList holes = new ArrayList();
		for (int i = 0; i < polygon.getNumInteriorRing(); i++) {
			final LineString lineString = polygon.getInteriorRingN(i);
			holes.add(simplify(lineString.getCoordinates()));
		}
		
		final LineString lineString = polygon.getExteriorRing();
		return new PolygonShape(simplify(lineString.getCoordinates()), holes);
	}

    /**
     * Simplification of the line is performed if the tolerance is bigger than zero.
     *
     * @param points The point array in the coordinate system of the geometry.
     * @return The simplified point array in the coordinate system of the view.
     */
    public com.vividsolutions.jts.geom.Coordinate[] simplify(com.vividsolutions.jts.geom.Coordinate[] points) {
        final com.vividsolutions.jts.geom.Coordinate[] pts = new com.vividsolutions.jts.geom.Coordinate[points.length];

        int index = 0;

        // tolerance is in view pixels, and dividing by pixels per unit turns it into world units.
        // At tolerance 0.5 and scale 100, a point is kept when it moves at least 0.005 units in x
        // or y.
        final double toleranceScaled = tolerance / projector.getScale();

        // Requires at least one point. Distances are measured from the last kept point, not from
        // the previous input point.
        com.vividsolutions.jts.geom.Coordinate lastPt = points[0];
        int minPointCount = 4;

        for (int i = 0, pointArrayLength = points.length; i < pointArrayLength; i++) {
            final com.vividsolutions.jts.geom.Coordinate c = points[i];
            if (tolerance > 0) {
                final double dx = Math.abs(lastPt.x - c.x);
                final double dy = Math.abs(lastPt.y - c.y);
                // The first four points and the last point are always kept, whatever their
                // spacing. Example with 0.005 units and equal y: x values 0, 0.001, 0.002, 0.003,
                // 0.004, 0.010, 0.011 keep the first four, drop 0.004 (only 0.001 from 0.003),
                // keep 0.010, and keep 0.011 as the last.
                if (dx >= toleranceScaled || dy >= toleranceScaled || index < minPointCount || i == pointArrayLength - 1) {
                    final Point2D viewPoint = projector.toViewPoint(c);
                    pts[index++] = new com.vividsolutions.jts.geom.Coordinate(viewPoint.getX(), viewPoint.getY());
                    lastPt = c;
                }
            } else {
                // A tolerance of zero or less projects every point, so none are dropped.
                final Point2D viewPoint = projector.toViewPoint(c);
                pts[index++] = new com.vividsolutions.jts.geom.Coordinate(viewPoint.getX(), viewPoint.getY());
            }
        }
        // Trims to the kept count with a copy; when nothing was dropped, the full array is
        // returned.
        if (index != points.length) {
            com.vividsolutions.jts.geom.Coordinate[] pts2 = new com.vividsolutions.jts.geom.Coordinate[index];
            for (int j = 0; j < index; j++) {
                pts2[j] = pts[j];
            }
            return pts2;
        } else {
            return pts;
        }
	}

	/**
	 * Each member goes through toShape, so nested collections recurse.
	 */
	private Shape toGeometryCollection(GeometryCollection multiGeometry) {
		final CompositeShape shape = new CompositeShape();
		for (int i = 0; i < multiGeometry.getNumGeometries(); i++) {
			final Geometry geometry = multiGeometry.getGeometryN(i);
			shape.add(toShape(geometry));
		}
		return shape;
	}

	/**
	 * Lines are appended unconnected, so each member starts its own subpath within one
	 * GeneralPath.
	 */
	private GeneralPath toMultiLine(MultiLineString multiLineString) {
        final GeneralPath gp = new GeneralPath();
		for (int i = 0; i < multiLineString.getNumGeometries(); i++) {
            final Shape p = toLine((LineString) multiLineString.getGeometryN(i));
			gp.append(p, false);
		}
        return gp;
    }

	private GeneralPath toLine(LineString line) {
        final int size = line.getNumPoints();
        final GeneralPath path = new GeneralPath(GeneralPath.WIND_NON_ZERO, size);
        path.append(new RingPathIterator(this, line, this), false);
		return path;
	}

	private Shape toPointShape(Point point) {
        // Small fixed-size square around the point
        final Point2D topLeft = projectPoint(new com.vividsolutions.jts.geom.Coordinate(point.getCoordinate().x - 0.0209, point.getCoordinate().y + 0.0209));
        final Point2D bottomRight = projectPoint(new com.vividsolutions.jts.geom.Coordinate(point.getCoordinate().x + 0.0209, point.getCoordinate().y - 0.0209));
        return new java.awt.geom.Rectangle2D.Double(topLeft.getX(), topLeft.getY(), bottomRight.getX() - topLeft.getX(), bottomRight.getY() - topLeft.getY());
	}
	
	private Point2D projectPoint(com.vividsolutions.jts.geom.Coordinate coordinate) {
		return projector.toViewPoint(coordinate);
	}
	
	/**
	 * Null gives null, and an empty geometry gives an empty path. In JTS, MultiLineString is a
	 * GeometryCollection, so it is tested first and becomes one path. A LinearRing, being a
	 * LineString, becomes a line. A MultiPoint reaches the collection branch and yields one square
	 * per point.
	 */
	public Shape toShape(Geometry geometry) {
		if (geometry == null) {
			return null;
		} else if (geometry.isEmpty()) {
            return new GeneralPath();
		} else if (geometry instanceof Polygon) {
			return toPolygon((Polygon) geometry);
		} else if (geometry instanceof MultiPolygon) {
			return toGeometryCollection((MultiPolygon) geometry);
		} else if (geometry instanceof LineString) {
			return toLine((LineString) geometry);
		} else if (geometry instanceof MultiLineString) {
			return toMultiLine((MultiLineString) geometry);
		} else if (geometry instanceof Point) {
			return toPointShape((Point) geometry);
		} else if (geometry instanceof GeometryCollection) {
			return toGeometryCollection((GeometryCollection) geometry);
		} else {
			throw new IllegalArgumentException("Unrecognized Geometry class: " + geometry.getClass());
		}
	}
}
