package com.daltevex.treemap.voronoi;

import java.awt.Rectangle;
import java.awt.Shape;

/**
 * The pixels of the domain being divided, each holding the cell it belongs to. Pixels outside the
 * domain (and any position off the raster) hold VoronoiCell.outsideDomainCell. Pixel (x, y)
 * covers the unit square from (x, y); it is inside if its center is.
 */
public class VoronoiOutputRaster {

    private Rectangle domainBounds = new Rectangle();
    private VoronoiCell[] cells = new VoronoiCell[0];

    public void setDomain(Shape domain) {
        domainBounds = new Rectangle(domain.getBounds());
        cells = new VoronoiCell[Math.max(0, domainBounds.width) * Math.max(0, domainBounds.height)];
        for (int y = 0; y < domainBounds.height; y++) {
            for (int x = 0; x < domainBounds.width; x++) {
                final boolean inside = domain.contains(domainBounds.x + x + 0.5, domainBounds.y + y + 0.5);
                cells[y * domainBounds.width + x] = inside ? null : VoronoiCell.outsideDomainCell;
            }
        }
    }

    public Rectangle getDomainBounds() {
        return new Rectangle(domainBounds);
    }

    /**
     * The extent of the raster from the origin: the right edge of the domain.
     */
    public int getWidth() {
        return domainBounds.x + domainBounds.width;
    }

    /**
     * The extent of the raster from the origin: the bottom edge of the domain.
     */
    public int getHeight() {
        return domainBounds.y + domainBounds.height;
    }

    public VoronoiCell get(int x, int y) {
        final int ix = x - domainBounds.x;
        final int iy = y - domainBounds.y;
        if (ix < 0 || iy < 0 || ix >= domainBounds.width || iy >= domainBounds.height) {
            return VoronoiCell.outsideDomainCell;
        }
        return cells[iy * domainBounds.width + ix];
    }

    public VoronoiCell get(Point2i point) {
        return get(point.x, point.y);
    }

    public void set(int x, int y, VoronoiCell cell) {
        final int ix = x - domainBounds.x;
        final int iy = y - domainBounds.y;
        if (ix >= 0 && iy >= 0 && ix < domainBounds.width && iy < domainBounds.height) {
            cells[iy * domainBounds.width + ix] = cell;
        }
    }
}
