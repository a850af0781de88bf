package com.daltevex.palette;

import com.daltevex.color.ColorValue;

/**
 * A palette is a durable set of colors that is used to paint objects.
 */
public interface Palette<Color> {
    /**
     * @param fraction a fraction of the palette
     * @return a palette color
     */
    public ColorValue getColor(double fraction);

    /**
     * @param index a color index
     * @return a palette color
     */
    public ColorValue getColor(int index);

    /**
     * @return number of entries of palette
     */
    public int getColorCount();

    public Cycle getCycle();

    /**
     * @param listener a palette change listener
     */
    public void addPaletteListener(PaletteListener listener);

    /**
     * @param listener the palette change listener that shall be removed
     */
    public void removePaletteListener(PaletteListener listener);

    enum Cycle {
        /**
         * No palette color cycling.
         */
        NONE,

        /**
         * Repeat the palette colors over and over.
         */
        REPEAT,

        /**
         * Reflect the palette colors over and over.
         */
        REFLECT,
    }
}
