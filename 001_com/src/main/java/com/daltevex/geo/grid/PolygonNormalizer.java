package com.daltevex.geo.grid;

import com.b.a.c.a_2;
import com.b.a.c.c;

class PolygonNormalizer implements c {

    PolygonNormalizer(SquareGridModel grid) {
        this.grid = grid;
    }

    public void a(a_2 point) {
        // Maps the padded grid to cell units: minX goes to 0 and maxX goes to cellCountX. With
        // minX -25 and a cell width of 0.25, 0 becomes 100.
        point.a = (point.a - grid.minX) / grid.cellWidth;
        point.b = (point.b - grid.minY) / grid.cellHeight;
    }

    final SquareGridModel grid;
}
