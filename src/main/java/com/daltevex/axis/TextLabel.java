package com.daltevex.axis;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * A label is a piece of text displayed besides an Axis.
 */
public abstract class TextLabel {

    private final String text;

    private final Font font;

    private final Padding titlePadding;

    private final double rotation;

    private final boolean enabled;

    /**
     * The fonts and paddings below are shared by every label.
     */
    private static final Font largeFont = new Font("SansSerif", Font.PLAIN, 12);

    private static final Padding largeMargin = new Padding(3.0, 3.0, 3.0, 3.0);

    private static final Font smallFont = new Font("SansSerif", Font.PLAIN, 10);

    private static final Padding smallMargin = new Padding(2.0, 4.0, 2.0, 4.0);

    private Font currentFont;

    private final Padding labelPadding;

    private final boolean visible;

    /**
     * Construct a default label with the given label.
     */
    protected TextLabel(String t) {
        // The text may be null or empty; computeBounds then returns an empty rectangle.
        text = t;
        visible = true;
        // The title uses the large font with 3-pixel padding on all sides. The current font starts
        // small with 2/4 padding.
        font = largeFont;
        titlePadding = largeMargin;
        rotation = 0.0;
        enabled = true;
        currentFont = smallFont;
        labelPadding = smallMargin;
    }

    /**
     * Get the current font.
     */
    Font getCurrentFont() {
        return currentFont;
    }

    /**
     * Returns the label padding.
     */
    Padding getPadding() {
        return labelPadding;
    }

    /**
     * If the label is enabled
     */
    boolean isEnabled() {
        return enabled;
    }

    /**
     * If the Label is visible
     */
    boolean isVisible() {
        return visible;
    }

    /**
     * Returns the bounds of the label in the given placement
     */
    Rectangle2D computeBounds(final Graphics2D g2, final Placement placement) {
        Rectangle2D bounds = new Rectangle2D.Double();
        if (text != null && !text.isEmpty()) {
            // Bounds are measured with the title font, not the current font.
            final FontMetrics fontMetrics = g2.getFontMetrics(font);
            bounds = TextMetrics.measure(text, g2, fontMetrics);
            bounds = titlePadding.pad(bounds);
            double angle = rotation;
            if (placement == Placement.Left || placement == Placement.Right) {
                // Side placements turn the text a quarter turn about its center, so a 60x14 box
                // becomes 14x60.
                angle -= Math.PI / 2.0;
            }
            final AffineTransform rot = AffineTransform.getRotateInstance(angle, bounds.getCenterX(), bounds.getCenterY());
            bounds = rot.createTransformedShape(bounds).getBounds2D();
        }
        return bounds;
    }

    /**
     * Return a list of ticks that need to be painted.
     */
    protected abstract List computeTicks(Graphics2D g2, Rectangle2D box, Placement placement);

    /**
     * Updates the current font.
     */
    public void setCurrentFont(Font f) {
        // The non-null rule is checked only when assertions are enabled.
        assert f != null;
        if (!currentFont.equals(f)) {
            currentFont = f;
        }
    }
}
