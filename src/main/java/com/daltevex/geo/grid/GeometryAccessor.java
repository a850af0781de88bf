package com.daltevex.geo.grid;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

/**
 * Row-indexed reads over a SquareGridModel's geometries.
 */
final class GeometryAccessor{
    public final int getCount() {
        return model.getRowCount();
    }

    /**
     * A null row counts as 0 points. Any geometry that is neither a MultiPolygon nor a Polygon must
     * be a Point, or the cast fails.
     */
    public final int getPointCount(int i) {
        Geometry geom = model.getGeometry(i);
        if (geom != null) {
            if (geom instanceof MultiPolygon) {
                return ((MultiPolygon) geom).getNumGeometries();
            } else if (geom instanceof Polygon) {
                return ((Polygon) geom).getNumPoints();
            } else {
                return ((Point) geom).getNumPoints();
            }
        } else {
            return 0;
        }
    }

    /**
     * For a row that is not a MultiPolygon, the row itself is returned whatever part is asked for.
     * A null row gives null.
     */
    public final Polygon getPart(int i, int part) {
        Geometry geom = model.getGeometry(i);
        if (geom instanceof MultiPolygon) {
            return (Polygon) ((MultiPolygon) geom).getGeometryN(part);
        } else {
            return (Polygon) geom;
        }
    }

    public final int identity(int i) {
        return i;
    }

    final Projection projection;
    private final SquareGridModel model;

    public GeometryAccessor(Projection projection, SquareGridModel model) {
        this.projection = projection;
        this.model = model;
    }

}
