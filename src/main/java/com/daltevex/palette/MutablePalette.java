package com.daltevex.palette;

/**
 * A mutable palette is a palette with support for editing its properties.
 */
public interface MutablePalette extends Palette {

    /**
     * Sets the number of color entries for this palette.
     *
     * @param colorCount the number of colors.
     */
    public void setColorCount(int colorCount);

    /**
     * @param cycle the new palette cycle.
     */
    public void setCycle(Palette.Cycle cycle);
}
