package com.daltevex.crossplatform.swing.layer;

import com.daltevex.color.ColorValue;

import java.awt.Color;

/**
 * Color helpers of the image-backed layers.
 */
final class SwingLayerImages {

    private SwingLayerImages() {
    }

    /**
     * The java.awt.Color of a color value: its native color when that is one, else built from its
     * channels. Null stays null.
     */
    static Color toColor(ColorValue color) {
        if (color == null) {
            return null;
        }
        final Object nativeColor = color.getNativeColor();
        if (nativeColor instanceof Color) {
            return (Color) nativeColor;
        }
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
    }
}
