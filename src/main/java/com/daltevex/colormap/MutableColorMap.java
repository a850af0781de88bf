package com.daltevex.colormap;

import com.daltevex.color.ColorValue;
import com.daltevex.palette.MutablePalette;

/**
 * A color map whose settings can be edited. Every change is told to the color map listeners.
 */
public interface MutableColorMap<Color> extends ColorMap<Color> {

    String PALETTE = "palette";
    String COLOR_COUNT = "colorCount";
    String INVERTED = "inverted";
    String BRIGHTNESS = "brightness";
    String SATURATION = "saturation";
    String UNDER_COLOR = "underColor";
    String OVER_COLOR = "overColor";
    String NULL_COLOR = "nullColor";

    void setPalette(MutablePalette palette);

    void setColorCount(int colorCount);

    void setInverted(boolean inverted);

    void setBrightness(int brightness);

    void setSaturation(int saturation);

    /**
     * @param color the color below the interval; null to use the palette's first color
     */
    void setUnderColor(ColorValue color);

    /**
     * @param color the color above the interval; null to use the palette's last color
     */
    void setOverColor(ColorValue color);

    void setNullColor(ColorValue color);

    /**
     * Gives a value a color of its own.
     */
    void setColor(Object value, ColorValue color);

    /**
     * Removes all values and their colors.
     */
    void clearAssignedColor();

    /**
     * Gives the values the palette's colors again, in their order.
     */
    void resetAssignedValues();

    /**
     * Sets a setting by its name (one of the constants above), as an undo or redo does.
     */
    void setProperty(String name, Object value);
}
