/*
 * Paints a ColormapView as an optional text row with the minimum value at the left and the maximum
 * right-aligned, above an optional strip of colors drawn one pixel column at a time. The text
 * row's font height marks where the strip starts, and the size methods add that same font height
 * to a fixed 24-pixel strip.
 */
package com.daltevex.util.swing.colormap;

import com.daltevex.colormap.ColorMap;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.text.Format;
import java.text.NumberFormat;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;

/**
 * A UI to paint colormaps.
 */
public class BasicColormapUI extends ColormapUI {
    public void paint(Graphics graphics, JComponent c) {
        Graphics2D g2 = (Graphics2D) graphics;
        ColormapView view = (ColormapView) c;
        if (view.getColorMap() != null) {
            int y = 0;
            if (view.isDisplayValues()) {
                Format format = view.getFormat();
                if (format == null) {
                    // With no format set on the view, the default locale's number format is used.
                    format = NumberFormat.getInstance();
                }
                String minString = format.format(view.getMin());
                String maxString = format.format(view.getMax());

                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

                FontMetrics metrics = c.getFontMetrics(c.getFont());
                int maxWidth = metrics.stringWidth(maxString);
                graphics.drawString(minString, 0, metrics.getLeading() + metrics.getAscent());
                graphics.drawString(maxString, view.getWidth() - maxWidth, metrics.getLeading() + metrics.getAscent());

                // The color strip starts below the text row, or at the top when values are hidden.
                y = metrics.getHeight();
            }

            if (view.isDisplayColors()) {
                ColorMap colorMap = view.getColorMap();
                if (colorMap != null) {
                    Dimension d = view.getSize();
                    double width = d.width;
                    double range = view.getMax() - view.getMin();
                    // A zero range would divide nothing across the width, so the whole strip takes
                    // the minimum's color.
                    if (range == 0) {
                        graphics.setColor((Color) colorMap.getColor(view.getMin()).getNativeColor());
                        graphics.fillRect(0, y, d.width, d.height - y);
                    } else if (colorMap.getInterval() != null) {
                        // continuous
                        for (int i = 0; i < width; i++) {
                            // Column i maps to min + range * i / (width - 1), so the first column
                            // gets min and the last gets max; with min 0, max 10 and 101 pixels,
                            // column 50 gets 5.0.
                            graphics.setColor((Color) colorMap.getColor(view.getMin() + range * i / (width - 1.0)).getNativeColor());
                            graphics.fillRect(i, y, 1, d.height - y);
                        }
                    } else {
                        // categorical
                        for (int i = 0; i < width; i++) {
                            // Same mapping rounded to an integer category; with min 0, max 3 and 4
                            // pixels, the columns get 0, 1, 2 and 3.
                            graphics.setColor((Color) colorMap.getColor((int) Math.round(view.getMin() + range * i / (width - 1.0))).getNativeColor());
                            graphics.fillRect(i, y, 1, d.height - y);
                        }
                    }
                }
            }
        }
    }


    public void installUI(JComponent c) {
        LookAndFeel.installColorsAndFont(c, "Label.background", "Label.foreground", "Label.font");
    }

    public Dimension getPreferredSize(JComponent c) {
        // Height adds the 24-pixel strip and one font line, each only when it is displayed.
        return new Dimension(-1, getPreferredColorsHeight(c) + getPreferredValuesHeight(c));
    }

    public Dimension getMaximumSize(JComponent c) {
        // Width is unbounded but height is fixed, so layouts can stretch the view only
        // horizontally.
        return new Dimension(Integer.MAX_VALUE, getPreferredColorsHeight(c) + getPreferredValuesHeight(c));
    }

    public int getPreferredValuesHeight(JComponent c) {
        return ((ColormapView) c).isDisplayValues() ? c.getFontMetrics(c.getFont()).getHeight() : 0;
    }

    public int getPreferredColorsHeight(JComponent c) {
        return ((ColormapView) c).isDisplayColors() ? 24 : 0;
    }
}
