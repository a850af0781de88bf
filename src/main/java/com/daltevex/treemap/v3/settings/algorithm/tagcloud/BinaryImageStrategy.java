package com.daltevex.treemap.v3.settings.algorithm.tagcloud;

import java.awt.image.BufferedImage;

/**
 * Marching Cubes strategy for binary images (a pixel is part of the selection if its first sample is greater than 0).
 */
public class BinaryImageStrategy implements MarchingCubesStrategy {

    private final BufferedImage image;
    /**
     * Reused by every lookup; holds the first sample of the pixel just read.
     */
    private int[] pixel = new int[1];

    public BinaryImageStrategy(BufferedImage image) {
        this.image = image;
    }

    @Override
    public int getHeight() {
        return image.getHeight();
    }

    @Override
    public int getWidth() {
        return image.getWidth();
    }

    @Override
    public boolean pixelIsPart(int x, int y) {
        // Only the first band is read, and any positive value counts as part of the selection.
        image.getRaster().getPixel(x, y, pixel);
        return pixel[0] > 0;
    }
}
