package com.daltevex.colormap;

import com.daltevex.igraphics.CPColor;
import com.daltevex.interval.MutableInterval;
import com.daltevex.palette.MutablePalette;

import java.util.Set;

/**
 * A color map assigns a color to each value: numbers through a palette spread over an interval,
 * other values through colors assigned to them one by one.
 */
public interface ColorMap<Color> {

    /**
     * @param value a value (a Number or Date for interval maps; any object for categorical maps)
     * @return its color; the null color for null
     */
    CPColor<Color> getColor(Object value);

    MutablePalette getPalette();

    /**
     * @return the value interval the palette is spread over, or null for a categorical map
     */
    MutableInterval getInterval();

    /**
     * @return the color of values below the interval: the one set, else the palette's first color
     */
    CPColor<Color> getUnderflowColor();

    /**
     * @return the color of values above the interval: the one set, else the palette's last color
     */
    CPColor<Color> getOverflowColor();

    CPColor<Color> getNullColor();

    boolean isUnderflowColorSet();

    boolean isOverflowColorSet();

    int getColorCount();

    boolean isInverted();

    /**
     * @return brightness change in percent
     */
    int getBrightness();

    /**
     * @return saturation change in percent
     */
    int getSaturation();

    /**
     * @return the values with a color of their own, in their order
     */
    Set getAssignedValues();

    void addColorMapListener(ColorMapListener listener);

    void addWeakColorMapListener(ColorMapListener listener);

    void removeColorMapListener(ColorMapListener listener);
}
