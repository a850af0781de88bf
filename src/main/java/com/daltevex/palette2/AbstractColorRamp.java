/*
 * Gives a color scale clamped lookups: indices below zero map to the first color, indices at or
 * past size() map to the last, and in-range indices give the entry's color, or null for a null
 * entry.
 */
package com.daltevex.palette2;

import java.awt.Color;

public abstract class AbstractColorRamp implements ColorScale {

    private Color firstColor, lastColor;

    public Color colorAt(int i) {
        if (i < 0) {
            return getFirstColor();
        } else if (i >= size()) {
            return getLastColor();
        } else {
            if (entryAt(i) != null) {
                return entryAt(i).getColor();
            } else {
                return null;
            }
        }
    }

    public Color getFirstColor() {
        if (firstColor != null) {
            return firstColor;
        }
        return size() > 0 ? colorAt(0) : null;
    }

    public Color getLastColor() {
        if (lastColor != null) {
            return lastColor;
        }
        // On an empty ramp this calls colorAt(-1), which goes to getFirstColor and returns null.
        return colorAt(size() - 1);
    }
}
