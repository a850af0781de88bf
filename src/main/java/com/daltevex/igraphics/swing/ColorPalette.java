package com.daltevex.igraphics.swing;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Colors for drawn shapes, taken from the look and feel where it has them.
 */
public enum ColorPalette {
    INSTANCE;

    /**
     * Fill of an unselected shape: the look and feel's selection background, lightened.
     */
    public Color getColorBackground() {
        final Color selection = UIManager.getColor("Table.selectionBackground");
        final Color base = selection != null ? selection : new Color(184, 207, 229);
        return blend(base, Color.WHITE, 0.5f);
    }

    /**
     * Outline of an unselected shape: the fill, darkened.
     */
    public Color getColorBorder() {
        return blend(getColorBackground(), Color.BLACK, 0.4f);
    }

    private static Color blend(Color a, Color b, float fraction) {
        return new Color(
                Math.round(a.getRed() + (b.getRed() - a.getRed()) * fraction),
                Math.round(a.getGreen() + (b.getGreen() - a.getGreen()) * fraction),
                Math.round(a.getBlue() + (b.getBlue() - a.getBlue()) * fraction));
    }
}
