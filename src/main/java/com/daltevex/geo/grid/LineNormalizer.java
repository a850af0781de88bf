/*
 * Converts world coordinates in place into cell units of the grid, so the grid's min corner
 * becomes 0,0 and each cell spans one unit.
 */
package com.daltevex.geo.grid;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateFilter;

class LineNormalizer implements CoordinateFilter {

    LineNormalizer(SquareGridModel grid) {
        this.grid = grid;
    }

    public void filter(Coordinate point) {
        point.x = (point.x - grid.minX) / grid.cellWidth;
        point.y = (point.y - grid.minY) / grid.cellHeight;
    }

    final SquareGridModel grid;
}
