package com.daltevex.geo.grid;

import com.b.a.c.i;
import com.b.a.c.v;
import com.b.a.c.w;
import com.b.a.c.x;

/**
 * Row-indexed reads over a SquareGridModel's geometries.
 */
final class GeometryAccessor{
    public final int getCount() {
        return model.getRowCount();
    }

    /**
     * A null row counts as 0 points. Any geometry that is neither v nor x must be a w, or the cast
     * fails.
     */
    public final int getPointCount(int i) {
        i geom = model.getGeometry(i);
        if (geom != null) {
            if (geom instanceof v) {
                return ((v) geom).c();
            } else if (geom instanceof x) {
                return ((x) geom).c();
            } else {
                return ((w) geom).c();
            }
        } else {
            return 0;
        }
    }

    /**
     * For a non-v row, the row itself is returned whatever part is asked for. A null row gives
     * null.
     */
    public final x getPart(int i, int part) {
        i geom = model.getGeometry(i);
        if (geom instanceof v) {
            return (x) ((v) geom).b(part);
        } else {
            return (x) geom;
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
