/*
 * Warps a point in place through a grid held by a Projection. It clamps the point to the grid's
 * world extent and converts it to cell units. It then finds the cell's four corner nodes in the
 * projection's gridX and gridY arrays, intersects two segments interpolated across that cell, and
 * converts the crossing point back to world units. As a CoordinateFilter, it runs on every vertex
 * when passed to Geometry.apply.
 */
package com.daltevex.geo.grid;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateFilter;

class GridCoordinateMapper implements CoordinateFilter {

    /**
     * Maps a point through the cell-wise bilinear grid transform of a {@link Projection}.
     */
    public void filter(Coordinate point) {
        Coordinate p = new Coordinate();
        Coordinate p2 = new Coordinate();
        Coordinate p3 = new Coordinate();
        Coordinate p4 = new Coordinate();
        new Coordinate();


        // determine grid coordinates
        // (A) clamp the input to the grid extent
        double dx = (projection.gridModel.getMaxX() - projection.gridModel.getMinX()) / projection.gridModel.getCellCountX();
        double dy = (projection.gridModel.getMaxY() - projection.gridModel.getMinY()) / projection.gridModel.getCellCountY();
        // The upper clamp at max minus one cell keeps ix + 1 and iy + 1 inside the node arrays;
        // with minX 0, maxX 100 and 10 cells, x 250 becomes 90.
        point.x = Math.min(projection.gridModel.getMaxX() - dx, Math.max(point.x, projection.gridModel.getMinX()));
        point.y = Math.min(projection.gridModel.getMaxY() - dy, Math.max(point.y, projection.gridModel.getMinY()));
        assert point.x >= projection.gridModel.getMinX() && point.x <= projection.gridModel.getMaxX()
                : point + "; " + projection.gridModel;
        assert point.y >= projection.gridModel.getMinY() && point.y <= projection.gridModel.getMaxY()
                : point + "; " + projection.gridModel;

        // (B) map global coordinates to grid coordinates
        point.x = (point.x -  projection.gridModel.getMinX()) * projection.gridModel.getCellCountX() /
                (projection.gridModel.getMaxX() -  projection.gridModel.getMinX());
        point.y = (point.y -  projection.gridModel.getMinY()) * projection.gridModel.getCellCountY() /
                (projection.gridModel.getMaxY() -  projection.gridModel.getMinY());


        // apply grid projection
        // (C) identify corners of area element
        int ix = (int) point.x;
        int iy = (int) point.y;
        if ((ix < 0) || ix > projection.gridModel.getCellCountX()
                || (iy < 0) || (iy > projection.gridModel.getCellCountY()))
            projection.printerror("ERROR: Coordinate limits exceeded in transf.\n");
        // With the same grid, x 37 becomes 3.7 cells, so ix is 3 and alpha, the fraction across
        // the cell, is 0.7.
        double alpha = point.x - (double) ix;
        double beta = point.y - (double) iy;
        // p and p2 lie at alpha along the cell's lower and upper node rows, and p3 and p4 lie at
        // beta along its left and right columns; the warped position is where segment p to p2
        // crosses segment p3 to p4.
        p.x = (1.0 - alpha) * projection.gridX[ix][iy] + alpha *
                projection.gridX[ix + 1][iy];
        p.y = (1.0 - alpha) * projection.gridY[ix][iy] + alpha *
                projection.gridY[ix + 1][iy];
        p2.x = (1.0 - alpha) * projection.gridX[ix][iy + 1] + alpha *
                projection.gridX[ix + 1][iy + 1];
        p2.y = (1.0 - alpha) * projection.gridY[ix][iy + 1] + alpha *
                projection.gridY[ix + 1][iy + 1];
        p3.x = (1.0 - beta) * projection.gridX[ix][iy] + beta *
                projection.gridX[ix][iy + 1];
        p3.y = (1.0 - beta) * projection.gridY[ix][iy] + beta *
                projection.gridY[ix][iy + 1];
        p4.x = (1.0 - beta) * projection.gridX[ix + 1][iy] + beta *
                projection.gridX[ix + 1][iy + 1];
        p4.y = (1.0 - beta) * projection.gridY[ix + 1][iy] + beta *
                projection.gridY[ix + 1][iy + 1];

        // (D) invert the transform of the 4-node area element
        double det;
        // det is the Cramer's rule determinant of p + chi * (p2 - p) = p3 + eta * (p4 - p3); when
        // it is near zero, the two segments are parallel.
        if (Math.abs(det = (p2.x - p.x) * (p3.y - p4.y) + (p.y - p2.y) *
                (p3.x - p4.x)) < 1.0E-12) {
            projection.printerror("ERROR: Transformed area element has parallel edges.\n");
        }
        double chi = ((p3.x - p.x) * (p3.y - p4.y) + (p.y - p3.y) * (p3.x - p4.x)) / det;
        double eta = ((p2.x - p.x) * (p3.y - p.y) + (p.y - p2.y) * (p3.x - p.x)) / det;
        // chi or eta outside 0..1, beyond a 0.001 slack, means the segments cross outside the
        // warped cell.
        if (chi < -0.001 || chi > 1.001 || eta < -0.001 || eta > 1.001) {
            projection.printerror("WARNING: Transformed area element non-convex.\n");
        }

        // (E) Perform coordinate transform
        point.x = (1.0 - (p.x + chi * (p2.x - p.x)) / projection.gridModel.getCellCountX()) *
                projection.gridModel.getMinX() + ((p.x + chi * (p2.x - p.x)) /
                projection.gridModel.getCellCountX()) * projection.gridModel.getMaxX();
        point.y = (1.0 - (p.y + chi * (p2.y - p.y)) / projection.gridModel.getCellCountY()) *
                projection.gridModel.getMinY() + ((p.y + chi * (p2.y - p.y)) /
                projection.gridModel.getCellCountY()) * projection.gridModel.getMaxY();
    }

    final Projection projection;

    GridCoordinateMapper(Projection projection) {
        this.projection = projection;
    }
}
