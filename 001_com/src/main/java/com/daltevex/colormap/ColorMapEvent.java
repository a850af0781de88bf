package com.daltevex.colormap;

/**
 * Tells a color map listener that its color map changed.
 */
public class ColorMapEvent {

    private final ColorMap colorMap;

    public ColorMapEvent(ColorMap colorMap) {
        this.colorMap = colorMap;
    }

    /**
     * @return the color map that changed
     */
    public ColorMap getColorMap() {
        return colorMap;
    }
}
