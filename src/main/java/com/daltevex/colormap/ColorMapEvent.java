package com.daltevex.colormap;

/**
 * Tells a color map listener that its color map changed: which property, from which value to
 * which. A null property name means that the whole map may have changed.
 */
public class ColorMapEvent {

    private final ColorMap colorMap;
    private final String propertyName;
    private final Object oldValue;
    private final Object newValue;

    public ColorMapEvent(ColorMap colorMap) {
        this(colorMap, null, null, null);
    }

    public ColorMapEvent(ColorMap colorMap, String propertyName, Object oldValue, Object newValue) {
        this.colorMap = colorMap;
        this.propertyName = propertyName;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    /**
     * @return the color map that changed
     */
    public ColorMap getColorMap() {
        return colorMap;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public Object getOldValue() {
        return oldValue;
    }

    public Object getNewValue() {
        return newValue;
    }
}
