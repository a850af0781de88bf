/*
 * Adapts one Voronoi cell to the marching-squares strategy. The grid is width by height, and a
 * pixel belongs to the selection exactly when the raster holds that cell object there.
 */
package com.daltevex.treemap.voronoi;

import com.daltevex.treemap.v3.settings.algorithm.tagcloud.MarchingCubesStrategy;

/**
 * Traces the outline of one cell's pixels in a Voronoi raster.
 */
public class MarchingSquares extends com.daltevex.treemap.v3.settings.algorithm.tagcloud.MarchingSquares {

    public MarchingSquares(final int width, final int height, final VoronoiCell cell, final VoronoiOutputRaster raster) {
        super(new MarchingCubesStrategy() {
            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }

            // Compared by identity. Positions off the domain yield VoronoiCell.outsideDomainCell,
            // so they count only when that is the traced cell.
            public boolean pixelIsPart(int x, int y) {
                return raster.get(x, y) == cell;
            }
        });
    }
}
