package com.daltevex.axis;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * Measures text.
 */
final class TextMetrics {

    private TextMetrics() {
    }

    /**
     * @return the bounds of the text drawn with the font of the metrics, relative to its baseline
     */
    static Rectangle2D measure(String text, Graphics2D g2, FontMetrics fontMetrics) {
        return fontMetrics.getStringBounds(text, g2);
    }
}
