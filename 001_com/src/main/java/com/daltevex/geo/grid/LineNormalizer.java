package com.daltevex.geo.grid;

import com.b.a.c.a_2;
import com.b.a.c.c;

class LineNormalizer implements c {

    LineNormalizer(SquareGridModel grid) {
        this.grid = grid;
    }

    public void a(a_2 point) {
        // Same mapping as PolygonNormalizer. minX goes to 0 and each cellWidth adds 1.
        point.a = (point.a - grid.minX) / grid.cellWidth;
        point.b = (point.b - grid.minY) / grid.cellHeight;
    }

    final SquareGridModel grid;
}
