package com.daltevex.layout;

/**
 * The component takes a given number of pixels along the stacking axis.
 */
public class PixelConstraint extends LayoutConstraint {

    private final int pixels;

    public PixelConstraint(int pixels, int top, int left, int bottom, int right) {
        super(top, left, bottom, right);
        this.pixels = pixels;
    }

    public int getPixels() {
        return pixels;
    }
}
