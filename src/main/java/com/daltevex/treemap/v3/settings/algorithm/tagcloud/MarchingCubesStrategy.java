package com.daltevex.treemap.v3.settings.algorithm.tagcloud;

/**
 * What marching squares traces: a width by height grid of pixels, some of them part of the
 * selection.
 */
public interface MarchingCubesStrategy {

    int getWidth();

    int getHeight();

    boolean pixelIsPart(int x, int y);
}
