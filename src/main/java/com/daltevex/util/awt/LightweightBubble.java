/*
 * The bubble sizes itself to its text plus 4 pixels of padding on each side. It paints a rounded
 * box filled in the background color under the alpha composite, then restores the old composite
 * and draws the centred text in the foreground color.
 */
package com.daltevex.util.awt;

import com.daltevex.util.rendering.RenderingHintsTarget;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * A small lightweight label in a rounded box: the box is painted in the background color with the
 * given composite (e.g. partly transparent), the text in the foreground color, both with the
 * rendering hints of the target.
 */
public class LightweightBubble extends JComponent {

    private static final int PADDING = 4;

    private String text;
    private final RenderingHintsTarget renderingHints;
    /**
     * SrcOver paints the box plainly until setAlpha supplies another composite.
     */
    private Composite alpha = AlphaComposite.SrcOver;

    public LightweightBubble(String text, RenderingHintsTarget renderingHints) {
        this.text = text;
        this.renderingHints = renderingHints;
        // Not opaque, so the corners outside the rounded box stay unpainted and what lies behind
        // shows through.
        setOpaque(false);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        // The preferred size depends on the text, so a new text needs a new layout as well as a
        // repaint.
        revalidate();
        repaint();
    }

    /**
     * Sets the composite the box is painted with.
     */
    public void setAlpha(Composite alpha) {
        this.alpha = alpha;
        repaint();
    }

    @Override
    public Dimension getPreferredSize() {
        FontMetrics fm = getFontMetrics(getFont());
        // Null text is measured as empty; for a text 40 pixels wide in a font 16 pixels high, the
        // size is 48 by 24.
        return new Dimension(fm.stringWidth(text != null ? text : "") + 2 * PADDING, fm.getHeight() + 2 * PADDING);
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        // Painting goes to a copy, so the hints, composite and font set here don't leak to the
        // caller's Graphics; the copy is disposed in finally.
        Graphics2D g = (Graphics2D) graphics.create();
        try {
            if (renderingHints != null && renderingHints.getHints() != null) {
                g.addRenderingHints(renderingHints.getHints());
            }
            Composite oldComposite = g.getComposite();
            g.setComposite(alpha);
            g.setColor(getBackground());
            // The arc is half the shorter side, so a 48 by 24 bubble gets an arc of 12.
            int arc = Math.min(getWidth(), getHeight()) / 2;
            g.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, arc, arc);
            // Restoring the composite keeps the text from being drawn with the box's transparency.
            g.setComposite(oldComposite);
            if (text != null) {
                g.setFont(getFont());
                g.setColor(getForeground());
                FontMetrics fm = g.getFontMetrics();
                // The line box is centred and the baseline set one ascent below its top; for 48 by
                // 24, a text 40 wide, a line height of 16 and an ascent of 12, the text starts at
                // x 4 with its baseline at y 16.
                g.drawString(text, (getWidth() - fm.stringWidth(text)) / 2,
                        (getHeight() - fm.getHeight()) / 2 + fm.getAscent());
            }
        } finally {
            g.dispose();
        }
    }
}
