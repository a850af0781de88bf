/*
 * Rescales each coordinate in place to the grid's cell units as (x - minX) / cellWidth, so minX
 * plus 2.5 cells becomes 2.5.
 */
package com.daltevex.geo.grid;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateFilter;

class PolygonNormalizer implements CoordinateFilter {

    PolygonNormalizer(SquareGridModel grid) {
        this.grid = grid;
    }

    public void filter(Coordinate point) {
        point.x = (point.x - grid.minX) / grid.cellWidth;
        point.y = (point.y - grid.minY) / grid.cellHeight;
    }

    final SquareGridModel grid;
}
