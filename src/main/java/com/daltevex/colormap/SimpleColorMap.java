/*
 * Maps values to colors in one of two modes fixed at construction: with an interval, numbers and
 * dates are scaled to a 0..1 fraction of it and looked up in the palette; without one, a linked
 * map gives each value a palette color by position, assigning new values on first lookup. Palette
 * and interval changes reach the color map listeners through two inner listeners, and the palette,
 * inversion, brightness, saturation and special-color setters fire only on an actual change.
 * Brightness and saturation are applied when a palette or assigned color is read, not stored.
 */
package com.daltevex.colormap;

import com.daltevex.color.ColorFactory;
import com.daltevex.color.ColorValue;
import com.daltevex.igraphics.CPColor;
import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;
import com.daltevex.interval.MutableInterval;
import com.daltevex.palette.MutablePalette;
import com.daltevex.palette.PaletteEvent;
import com.daltevex.palette.PaletteListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A color map over an interval (numbers and dates are placed in the interval and colored by the
 * palette) or, without an interval, over a set of values (each value gets a color of its own, by
 * default the palette's colors in the values' order). Brightness and saturation changes apply to
 * the palette's colors. The colors given by the color factory are CPColors.
 */
public class SimpleColorMap<Color> extends AbstractColorMap<Color> implements MutableColorMap<Color> {

    private final ColorFactory colorFactory;
    private final MutableInterval interval;
    /**
     * Null exactly when the map has an interval; its insertion order decides each value's palette
     * index, and it is the lock for every read and write of it.
     */
    private final Map<Object, ColorValue> assignedColors;

    private MutablePalette palette;
    private boolean inverted;
    private int brightness;
    private int saturation;
    private ColorValue underColor;
    private ColorValue overColor;
    private ColorValue nullColor;

    /**
     * Forwards any palette change as a whole-map event with no property name; the palette setter
     * moves it from the old palette to the new one.
     */
    private final PaletteListener paletteListener = new PaletteListener() {
        public void paletteChanged(PaletteEvent e) {
            fireChanged();
        }
    };

    private final IntervalListener intervalListener = new IntervalListener() {
        public void intervalChanged(IntervalEvent event) {
            fireChanged();
        }
    };

    /**
     * @param interval the interval of an interval map, or null for a map over values
     * @param values   the values of a map over values, each given the palette's colors in turn
     */
    public SimpleColorMap(ColorFactory colorFactory, MutablePalette palette, MutableInterval interval, Collection values) {
        this.colorFactory = colorFactory;
        this.palette = palette;
        this.interval = interval;
        // The default null color is a mid gray from the color factory.
        this.nullColor = colorFactory.ofRgb(192, 192, 192);
        if (palette != null) {
            palette.addPaletteListener(paletteListener);
        }
        if (interval != null) {
            interval.addIntervalListener(intervalListener);
            this.assignedColors = null;
        } else {
            this.assignedColors = new LinkedHashMap<Object, ColorValue>();
            if (values != null) {
                for (Object value : values) {
                    // The index is the number of values already placed, so values a, b get colors
                    // 0 and 1; a repeated a is recolored with index 2 but keeps its first
                    // position.
                    assignedColors.put(value, palette.getColor(assignedColors.size()));
                }
            }
        }
    }

    private void fireChanged() {
        notifyColorMapChanged(new ColorMapEvent(this));
    }

    public CPColor<Color> getColor(Object value) {
        if (value == null) {
            return getNullColor();
        }
        if (assignedColors != null) {
            ColorValue color;
            // Unknown values are added under the lock with the next palette index, so colors
            // depend on the order values are first asked for; e.g. after three known values a new
            // one gets color 3.
            synchronized (assignedColors) {
                color = assignedColors.get(value);
                if (color == null) {
                    color = palette.getColor(assignedColors.size());
                    assignedColors.put(value, color);
                }
            }
            return adjust(color);
        }
        final double v;
        if (value instanceof Number) {
            v = ((Number) value).doubleValue();
        } else if (value instanceof Date) {
            // Dates are placed by their millisecond time, so a date map needs an interval in
            // milliseconds.
            v = ((Date) value).getTime();
        } else {
            return getNullColor();
        }
        // NaN would fail both range tests below and give a NaN fraction, so it is caught first and
        // shown with the null color.
        if (Double.isNaN(v)) {
            return getNullColor();
        }
        if (v < interval.getStart()) {
            return getUnderflowColor();
        }
        if (v > interval.getEnd()) {
            return getOverflowColor();
        }
        // With interval 10..20, value 15 gives fraction 0.5 and 12 gives 0.2; a zero-width
        // interval maps its single value to fraction 0.
        final double extent = interval.getEnd() - interval.getStart();
        return colorAt(extent > 0 ? (v - interval.getStart()) / extent : 0);
    }

    private CPColor<Color> colorAt(double fraction) {
        if (palette == null) {
            return null;
        }
        // Inversion flips the fraction, e.g. 0.2 is read at 0.8.
        return adjust(palette.getColor(inverted ? 1 - fraction : fraction));
    }

    @SuppressWarnings("unchecked")
    private CPColor<Color> adjust(ColorValue color) {
        if (color == null) {
            return null;
        }
        if (brightness == 0 && saturation == 0) {
            return (CPColor<Color>) color;
        }
        // Percent changes become factors clamped at 0, saturation first: saturation 20 gives 1.2,
        // brightness -150 gives 0.
        return (CPColor<Color>) color.adjust(Math.max(0f, 1f + saturation / 100f), Math.max(0f, 1f + brightness / 100f));
    }

    public MutablePalette getPalette() {
        return palette;
    }

    public void setPalette(MutablePalette palette) {
        if (this.palette != palette) {
            if (this.palette != null) {
                // The old palette stops notifying this map before the new one is attached.
                this.palette.removePaletteListener(paletteListener);
            }
            this.palette = palette;
            if (palette != null) {
                palette.addPaletteListener(paletteListener);
            }
            fireChanged();
        }
    }

    public MutableInterval getInterval() {
        return interval;
    }

    @SuppressWarnings("unchecked")
    public CPColor<Color> getUnderflowColor() {
        // A set under color is returned without brightness or saturation change; the default goes
        // through colorAt(0) and so follows inversion, giving the palette's last color when
        // inverted.
        return underColor != null ? (CPColor<Color>) underColor : colorAt(0);
    }

    @SuppressWarnings("unchecked")
    public CPColor<Color> getOverflowColor() {
        return overColor != null ? (CPColor<Color>) overColor : colorAt(1);
    }

    @SuppressWarnings("unchecked")
    public CPColor<Color> getNullColor() {
        return (CPColor<Color>) nullColor;
    }

    public boolean isUnderflowColorSet() {
        return underColor != null;
    }

    public boolean isOverflowColorSet() {
        return overColor != null;
    }

    public void setUnderColor(ColorValue color) {
        // Null-aware comparison: an event fires only on a real change, including clearing back to
        // the default.
        if (color == null ? underColor != null : !color.equals(underColor)) {
            this.underColor = color;
            fireChanged();
        }
    }

    public void setOverColor(ColorValue color) {
        if (color == null ? overColor != null : !color.equals(overColor)) {
            this.overColor = color;
            fireChanged();
        }
    }

    public void setNullColor(ColorValue color) {
        if (color == null ? nullColor != null : !color.equals(nullColor)) {
            this.nullColor = color;
            fireChanged();
        }
    }

    public int getColorCount() {
        return palette != null ? palette.getColorCount() : 0;
    }

    public void setColorCount(int colorCount) {
        // No event is fired here; listeners learn of the change only through the palette listener,
        // if the palette reports it.
        if (palette != null) {
            palette.setColorCount(colorCount);
        }
    }

    public boolean isInverted() {
        return inverted;
    }

    public void setInverted(boolean inverted) {
        if (this.inverted != inverted) {
            this.inverted = inverted;
            fireChanged();
        }
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        if (this.brightness != brightness) {
            this.brightness = brightness;
            fireChanged();
        }
    }

    public int getSaturation() {
        return saturation;
    }

    public void setSaturation(int saturation) {
        if (this.saturation != saturation) {
            this.saturation = saturation;
            fireChanged();
        }
    }

    public Set getAssignedValues() {
        if (assignedColors == null) {
            return Collections.emptySet();
        }
        synchronized (assignedColors) {
            // Copies the keys under the lock, so callers get an ordered snapshot that later
            // assignments do not alter.
            return Collections.unmodifiableSet(new java.util.LinkedHashSet<Object>(assignedColors.keySet()));
        }
    }

    public void setColor(Object value, ColorValue color) {
        // Interval maps ignore assigned colors; the event is fired after the lock is released.
        if (assignedColors != null) {
            synchronized (assignedColors) {
                assignedColors.put(value, color);
            }
            fireChanged();
        }
    }

    public void clearAssignedColor() {
        if (assignedColors != null) {
            synchronized (assignedColors) {
                assignedColors.clear();
            }
            fireChanged();
        }
    }

    public void resetAssignedValues() {
        if (assignedColors != null) {
            synchronized (assignedColors) {
                // Keeps the values' order but drops custom colors, e.g. values a, b, c get palette
                // colors 0, 1, 2 again.
                final List<Object> values = new ArrayList<Object>(assignedColors.keySet());
                assignedColors.clear();
                for (Object value : values) {
                    assignedColors.put(value, palette.getColor(assignedColors.size()));
                }
            }
            fireChanged();
        }
    }

    /**
     * Values are cast to each setter's type, so a wrong type throws ClassCastException and a null
     * count, flag or percent throws NullPointerException from unboxing.
     */
    public void setProperty(String name, Object value) {
        if (PALETTE.equals(name)) {
            setPalette((MutablePalette) value);
        } else if (COLOR_COUNT.equals(name)) {
            setColorCount(((Number) value).intValue());
        } else if (INVERTED.equals(name)) {
            setInverted((Boolean) value);
        } else if (BRIGHTNESS.equals(name)) {
            setBrightness(((Number) value).intValue());
        } else if (SATURATION.equals(name)) {
            setSaturation(((Number) value).intValue());
        } else if (UNDER_COLOR.equals(name)) {
            setUnderColor((ColorValue) value);
        } else if (OVER_COLOR.equals(name)) {
            setOverColor((ColorValue) value);
        } else if (NULL_COLOR.equals(name)) {
            setNullColor((ColorValue) value);
        } else {
            throw new IllegalArgumentException("Unknown color map property " + name);
        }
    }
}
