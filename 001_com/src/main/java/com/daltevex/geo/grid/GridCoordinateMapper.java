package com.daltevex.geo.grid;

import com.b.a.c.a_2;
import com.b.a.c.c;

/**
 * Coordinate filter that replaces a point, in place, with its image under the grid transform of
 * the projection: clamp, convert to cell units, interpolate the enclosing cell's node positions,
 * then convert back to world units.
 */
class GridCoordinateMapper implements c {

    /**
     * Maps a point through the cell-wise bilinear grid transform of a {@link Projection}.
     */
    public void a(a_2 point) {
        a_2 p = new a_2();
        a_2 p2 = new a_2();
        a_2 p3 = new a_2();
        a_2 p4 = new a_2();
        new a_2();


        // determine grid coordinates
        // (A) clamp the input to the grid extent
        double dx = projection.gridModel.getCellCountX() / (projection.gridModel.getMaxX() - projection.gridModel.getMinX());
        double dy = projection.gridModel.getCellCountY() / (projection.gridModel.getMaxY() - projection.gridModel.getMinY());
        // Clamping keeps the cell index below inside the grid. The upper limit sits dx (or dy)
        // short of the max, so a point on the far edge is not indexed one cell past the end.
        point.a = Math.min(projection.gridModel.getMaxX() - dx, Math.max(point.a, projection.gridModel.getMinX()));
        point.b = Math.min(projection.gridModel.getMaxY() - dy, Math.max(point.b, projection.gridModel.getMinY()));
        assert point.a >= projection.gridModel.getMinX() && point.a <= projection.gridModel.getMaxX()
                : point + "; " + projection.gridModel;
        assert point.b >= projection.gridModel.getMinY() && point.b <= projection.gridModel.getMaxY()
                : point + "; " + projection.gridModel;

        // (B) map global coordinates to grid coordinates
        point.a = (point.a -  projection.gridModel.getMinX()) * projection.gridModel.getCellCountX() /
                (projection.gridModel.getMaxX() -  projection.gridModel.getMinX());
        // Converts to cell units. With X from 0 to 100 and 512 cells, 50 becomes 256.0.
        point.b = (point.b -  projection.gridModel.getMinY()) * projection.gridModel.getCellCountY() /
                (projection.gridModel.getMaxY() -  projection.gridModel.getMinY());


        // apply grid projection
        // (C) identify corners of area element
        int ix = (int) point.a;
        // The whole part picks the cell and the fraction (alpha, beta) is the position inside it.
        // Because ix + 1 and iy + 1 are read, gridX and gridY must hold one more node than cells
        // along each axis.
        int iy = (int) point.b;
        if ((ix < 0) || ix > projection.gridModel.getCellCountX()
                || (iy < 0) || (iy > projection.gridModel.getCellCountY()))
            projection.printerror("ERROR: Coordinate limits exceeded in transf.\n");
        double alpha = point.a - (double) ix;
        double beta = point.b - (double) iy;
        // p and p2 lie at fraction alpha along the cell's lower (iy) and upper (iy + 1) node rows.
        p.a = (1.0 - alpha) * projection.gridX[ix][iy] + alpha *
                projection.gridX[ix + 1][iy];
        p.b = (1.0 - alpha) * projection.gridY[ix][iy] + alpha *
                projection.gridY[ix + 1][iy];
        p2.a = (1.0 - alpha) * projection.gridX[ix][iy + 1] + alpha *
                projection.gridX[ix + 1][iy + 1];
        p2.b = (1.0 - alpha) * projection.gridY[ix][iy + 1] + alpha *
                projection.gridY[ix + 1][iy + 1];
        // p3 and p4 lie at fraction beta along the cell's left (ix) and right (ix + 1) node
        // columns.
        p3.a = (1.0 - beta) * projection.gridX[ix][iy] + beta *
                projection.gridX[ix][iy + 1];
        p3.b = (1.0 - beta) * projection.gridY[ix][iy] + beta *
                projection.gridY[ix][iy + 1];
        p4.a = (1.0 - beta) * projection.gridX[ix + 1][iy] + beta *
                projection.gridX[ix + 1][iy + 1];
        p4.b = (1.0 - beta) * projection.gridY[ix + 1][iy] + beta *
                projection.gridY[ix + 1][iy + 1];

        // (D) invert the transform of the 4-node area element
        double det;
        // det is the cross term of the line p-p2 and the line p3-p4. Near zero, the lines are
        // parallel and the intersection below is undefined.
        if (Math.abs(det = (p2.a - p.a) * (p3.b - p4.b) + (p.b - p2.b) *
                (p3.a - p4.a)) < 1.0E-12) {
            projection.printerror("ERROR: Transformed area element has parallel edges.\n");
        }
        // chi is the parameter along p-p2 where it meets p3-p4, and eta is the matching parameter
        // on the other line. Both lie in [0, 1] for a well-formed cell.
        double chi = ((p3.a - p.a) * (p3.b - p4.b) + (p.b - p3.b) * (p3.a - p4.a)) / det;
        double eta = ((p2.a - p.a) * (p3.b - p.b) + (p.b - p2.b) * (p3.a - p.a)) / det;
        // The 0.001 slack allows for rounding before a cell is reported as folded.
        if (chi < -0.001 || chi > 1.001 || eta < -0.001 || eta > 1.001) {
            projection.printerror("WARNING: Transformed area element non-convex.\n");
        }

        // (E) Perform coordinate transform
        point.a = (1.0 - (p.a + chi * (p2.a - p.a)) / projection.gridModel.getCellCountX()) *
                projection.gridModel.getMinX() + ((p.a + chi * (p2.a - p.a)) /
                projection.gridModel.getCellCountX()) * projection.gridModel.getMaxX();
        // Converts cell units back to world units by linear interpolation between min and max. For
        // example, 256 of 512 cells over 0..100 gives 50.
        point.b = (1.0 - (p.b + chi * (p2.b - p.b)) / projection.gridModel.getCellCountY()) *
                projection.gridModel.getMinY() + ((p.b + chi * (p2.b - p.b)) /
                projection.gridModel.getCellCountY()) * projection.gridModel.getMaxY();
    }

    /**
     * Supplies the grid model and the node arrays read on every call.
     */
    final Projection projection;

    GridCoordinateMapper(Projection projection) {
        this.projection = projection;
    }
}
