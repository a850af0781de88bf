package com.daltevex.treemap.voronoi.smoothing;

import com.daltevex.treemap.voronoi.Point2i;
import com.daltevex.treemap.voronoi.VoronoiCell;

/**
 * A pixel of the raster and the cell it belongs to.
 */
public class CellWithLocation {

    private VoronoiCell cell;
    private final Point2i location = new Point2i();

    public void set(VoronoiCell cell, Point2i location) {
        this.cell = cell;
        this.location.set(location);
    }

    public VoronoiCell getCell() {
        return cell;
    }

    public Point2i getLocation() {
        return location;
    }
}
