/*
 * Wraps the FontMetrics a Graphics2D returns at construction and widens its integer measurements
 * to double.
 */
package com.daltevex.igraphics.swing;

import com.daltevex.igraphics.CPFontMetrics;

import java.awt.FontMetrics;
import java.awt.Graphics2D;

/**
 * Metrics of the current font of a Graphics2D.
 */
public class SwingFontMetrics implements CPFontMetrics<FontMetrics> {

    private final FontMetrics fontMetrics;

    public SwingFontMetrics(Graphics2D graphics) {
        // Captured once: a later font change on the graphics does not reach these metrics.
        this.fontMetrics = graphics.getFontMetrics();
    }

    public FontMetrics getNativeFontMetrics() {
        return fontMetrics;
    }

    public double getAscent() {
        return fontMetrics.getAscent();
    }

    public double getDescent() {
        return fontMetrics.getDescent();
    }

    public double stringWidth(String s) {
        return fontMetrics.stringWidth(s);
    }
}
