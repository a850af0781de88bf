/*
 * Renders a color map as an optional text row, with the minimum at the left and the maximum at the
 * right, above a bar filled one pixel column at a time. Two component types are served: a
 * ColormapView goes to paintView and its display flags, and anything else is cast to
 * ColormapComponent and uses its labels and values flags. The size methods add the text height to
 * a fixed 24-pixel bar, matching the y offset at which the paint methods start the bar.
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

public class BasicColormapUI extends ColormapUI {

    @Override
    public void paint(Graphics g, JComponent c) {
        if (c instanceof ColormapView) {
            paintView(g, (ColormapView) c);
            return;
        }
        final Graphics2D g2d = (Graphics2D) g;
        ColormapComponent component = (ColormapComponent) c;

        if (component.getColorMap() != null) {
            int y = 0;
            if (component.isLabelsVisible()) {
                Format format = component.getFormat();
                if (format == null) {
                    // With no format set, the default locale's number format is used, e.g. 1234.5
                    // shows as 1,234.5 in an English locale.
                    format = NumberFormat.getInstance();
                }
                String minText = format.format(component.getMinValue());
                String maxText = format.format(component.getMaxValue());

                g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                final FontMetrics fontMetrics = c.getFontMetrics(c.getFont());
                final int maxTextWidth = fontMetrics.stringWidth(maxText);

                // The baseline sits at leading plus ascent so the text starts at the component's
                // top edge, and the maximum is right-aligned by subtracting its measured width.
                g.drawString(minText, 0, fontMetrics.getLeading() + fontMetrics.getAscent());
                g.drawString(maxText, component.getWidth() - maxTextWidth, fontMetrics.getLeading() + fontMetrics.getAscent());
                // The bar starts below the text row, at the font's full line height.
                y = fontMetrics.getHeight();
            }

            if (component.isValuesVisible()) {
                ColorMap intervalColorMap = component.getColorMap();
                if (intervalColorMap != null) {

                    Dimension size = component.getSize();
                    // Each pixel column gets its own color, so the bar resolves as many steps as
                    // it is wide.
                    double n = size.width;
                    final double range = component.getMaxValue() - component.getMinValue();

                    // A zero range would give every column the same value, so the whole bar is
                    // filled once with the minimum's color.
                    if (range == 0) {
                        g.setColor((Color) intervalColorMap.getColor(component.getMinValue()).getNativeColor());
                        g.fillRect(0, y, size.width, size.height - y);
                    }
                    else {
                        // A color map with an interval is sampled at continuous values; column i
                        // maps to min + range * i / (width - 1), so with width 101, min 0 and max
                        // 100, column 50 reads value 50 and the last column reads exactly max.
                        if (intervalColorMap.getInterval() != null) {
                            for (int i = 0; i < n; i++) {
                                g.setColor((Color) intervalColorMap.getColor(component.getMinValue() + range * i / (n - 1)).getNativeColor());
                                g.fillRect(i, y, 1, size.height - y);
                            }
                        }
                        else {
                            // Without an interval the same value is rounded to an int before
                            // lookup, so min 0, max 3 and width 100 put column 33 on value 1.
                            for (int i = 0; i < n; i++) {
                                g.setColor((Color) intervalColorMap.getColor((int) Math.round(component.getMinValue() + range * i / (n - 1))).getNativeColor());
                                g.fillRect(i, y, 1, size.height - y);
                            }
                        }
                    }
                }
            }
        }
    }

    public void installUI(JComponent c) {
        // Takes background, foreground and font from the Label defaults, so the text row matches
        // ordinary labels.
        LookAndFeel.installColorsAndFont(c, "Label.background", "Label.foreground", "Label.font");
    }

    public Dimension getPreferredSize(JComponent c) {
        // The height is the text row plus the bar, e.g. 16 + 24 = 40 with both shown.
        return new Dimension(-1, getBarHeight(c) + getLabelHeight(c));
    }

    @Override
    public Dimension getMaximumSize(JComponent c) {
        return new Dimension(Integer.MAX_VALUE, getBarHeight(c) + getLabelHeight(c));
    }

    /**
     * For a ColormapView this is the values row; for a ColormapComponent it is the label row, zero
     * when hidden.
     */
    public int getLabelHeight(JComponent c) {
        if (c instanceof ColormapView) {
            return getPreferredValuesHeight(c);
        }
        final ColormapComponent component = (ColormapComponent) c;
        if (component.isLabelsVisible()) {
            final FontMetrics fontMetrics = c.getFontMetrics(c.getFont());
            return fontMetrics.getHeight();
        }
        else {
            return 0;
        }
    }

    /**
     * The bar is 24 pixels when shown and 0 when hidden, for either component type.
     */
    public int getBarHeight(JComponent c) {
        if (c instanceof ColormapView) {
            return getPreferredColorsHeight(c);
        }
        final ColormapComponent component = (ColormapComponent) c;
        return component.isValuesVisible() ? 24 : 0;
    }

    /**
     * Paints a ColormapView: the values row on top when shown, the colors below.
     */
    private void paintView(Graphics graphics, ColormapView view) {
        final JComponent c = view;
        Graphics2D g2 = (Graphics2D) graphics;
        if (view.getColorMap() != null) {
            int y = 0;
            if (view.isDisplayValues()) {
                Format format = view.getFormat();
                if (format == null) {
                    format = NumberFormat.getInstance();
                }
                String minString = format.format(view.getMin());
                String maxString = format.format(view.getMax());

                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

                FontMetrics metrics = c.getFontMetrics(c.getFont());
                int maxWidth = metrics.stringWidth(maxString);
                graphics.drawString(minString, 0, metrics.getLeading() + metrics.getAscent());
                graphics.drawString(maxString, view.getWidth() - maxWidth, metrics.getLeading() + metrics.getAscent());

                y = metrics.getHeight();
            }

            if (view.isDisplayColors()) {
                ColorMap colorMap = view.getColorMap();
                if (colorMap != null) {
                    Dimension d = view.getSize();
                    double width = d.width;
                    double range = view.getMax() - view.getMin();
                    if (range == 0) {
                        graphics.setColor((Color) colorMap.getColor(view.getMin()).getNativeColor());
                        graphics.fillRect(0, y, d.width, d.height - y);
                    } else if (colorMap.getInterval() != null) {
                        // continuous
                        for (int i = 0; i < width; i++) {
                            graphics.setColor((Color) colorMap.getColor(view.getMin() + range * i / (width - 1.0)).getNativeColor());
                            graphics.fillRect(i, y, 1, d.height - y);
                        }
                    } else {
                        // categorical
                        for (int i = 0; i < width; i++) {
                            // Categorical lookups use the rounded int value, so neighbouring
                            // columns repeat a color until the rounded value changes.
                            graphics.setColor((Color) colorMap.getColor((int) Math.round(view.getMin() + range * i / (width - 1.0))).getNativeColor());
                            graphics.fillRect(i, y, 1, d.height - y);
                        }
                    }
                }
            }
        }
    }

    public int getPreferredValuesHeight(JComponent c) {
        return ((ColormapView) c).isDisplayValues() ? c.getFontMetrics(c.getFont()).getHeight() : 0;
    }

    public int getPreferredColorsHeight(JComponent c) {
        return ((ColormapView) c).isDisplayColors() ? 24 : 0;
    }
}
