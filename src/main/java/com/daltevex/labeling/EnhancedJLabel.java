/*
 * Paints the label's text itself when an overflow mode other than truncation or a text style is
 * set, and otherwise leaves painting to JLabel. paintComponent fills an opaque background, clips
 * to the insets, places the icon where JLabel would and shrinks the text area by the icon and gap,
 * then asks layoutLines to break or shorten the text for that width. The lines are aligned
 * vertically as one block and horizontally one by one, and drawStyled paints each style's extra
 * strokes under the text. Both setters repaint at once.
 */
package com.daltevex.labeling;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * A label that sets its text off with a style (shadow, glow, outline, emphasis) and handles text
 * that does not fit by truncating it with an ellipsis, clipping it or wrapping it onto lines.
 */
public class EnhancedJLabel extends JLabel {

    /**
     * Truncate together with Plain makes the label paint exactly as a plain JLabel does.
     */
    private TextOverflow overflow = TextOverflow.Truncate;
    private LabelStyle effect = LabelStyle.Plain;

    public EnhancedJLabel() {
    }

    public TextOverflow getOverflow() {
        return overflow;
    }

    public void setOverflow(TextOverflow overflow) {
        this.overflow = overflow;
        repaint();
    }

    public LabelStyle getEffect() {
        return effect;
    }

    public void setEffect(LabelStyle effect) {
        this.effect = effect;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        final String text = getText();
        // Truncate with Plain matches JLabel's own rendering, so that case and empty text go to
        // the superclass, which then also paints the icon.
        if (text == null || text.isEmpty() || (overflow == TextOverflow.Truncate && effect == LabelStyle.Plain)) {
            super.paintComponent(g);
            return;
        }
        // Working on a copy keeps the clip, hint, font and color changes off the caller's
        // Graphics; the finally block disposes of it.
        final Graphics2D g2 = (Graphics2D) g.create();
        try {
            if (isOpaque()) {
                g2.setColor(getBackground());
                g2.fillRect(0, 0, getWidth(), getHeight());
            }
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g2.setFont(getFont());
            final FontMetrics fm = g2.getFontMetrics();
            final Insets insets = getInsets();
            final Rectangle area = new Rectangle(insets.left, insets.top,
                    getWidth() - insets.left - insets.right, getHeight() - insets.top - insets.bottom);
            g2.clipRect(area.x, area.y, area.width, area.height);
            // The icon goes where JLabel puts it; the text is laid out in the area less the icon and gap on its side.
            final Icon icon = isEnabled() ? getIcon() : getDisabledIcon();
            if (icon != null) {
                final Rectangle iconR = new Rectangle();
                final Rectangle textR = new Rectangle();
                SwingUtilities.layoutCompoundLabel(this, fm, text, icon, getVerticalAlignment(), getHorizontalAlignment(),
                        getVerticalTextPosition(), getHorizontalTextPosition(), area, iconR, textR, getIconTextGap());
                icon.paintIcon(this, g2, iconR.x, iconR.y);
                // The four tests find which side of the icon the text sits on; for example, an
                // icon 16 wide with a gap of 4 and text to its right moves area.x by 20 and
                // narrows the area by 20. Icon and text that overlap match none of the tests and
                // leave the area whole.
                if (textR.x >= iconR.x + iconR.width) {
                    area.x += iconR.width + getIconTextGap();
                    area.width -= iconR.width + getIconTextGap();
                } else if (textR.x + textR.width <= iconR.x) {
                    area.width -= iconR.width + getIconTextGap();
                } else if (textR.y >= iconR.y + iconR.height) {
                    area.y += iconR.height + getIconTextGap();
                    area.height -= iconR.height + getIconTextGap();
                } else if (textR.y + textR.height <= iconR.y) {
                    area.height -= iconR.height + getIconTextGap();
                }
                // clipRect intersects with the insets clip set earlier, so the text can never draw
                // over the icon or the border.
                g2.clipRect(area.x, area.y, area.width, area.height);
            }

            final List<String> lines = layoutLines(text, fm, area.width);
            final int lineHeight = fm.getHeight();
            final int textHeight = lines.size() * lineHeight;
            int y;
            // BOTTOM and the centered default give a y above area.y when the lines are taller than
            // the area; the clip cuts off whatever falls outside.
            switch (getVerticalAlignment()) {
                case SwingConstants.TOP:
                    y = area.y;
                    break;
                case SwingConstants.BOTTOM:
                    y = area.y + area.height - textHeight;
                    break;
                default:
                    y = area.y + (area.height - textHeight) / 2;
                    break;
            }
            for (String line : lines) {
                final int width = fm.stringWidth(line);
                final int x;
                switch (getHorizontalAlignment()) {
                    case SwingConstants.LEFT:
                    case SwingConstants.LEADING:
                        x = area.x;
                        break;
                    case SwingConstants.RIGHT:
                    case SwingConstants.TRAILING:
                        x = area.x + area.width - width;
                        break;
                    default:
                        x = area.x + (area.width - width) / 2;
                        break;
                }
                // drawString takes a baseline, so the ascent is added to the line's top edge.
                drawStyled(g2, line, x, y + fm.getAscent());
                y += lineHeight;
            }
        } finally {
            g2.dispose();
        }
    }

    private List<String> layoutLines(String text, FontMetrics fm, int width) {
        final List<String> lines = new ArrayList<String>();
        switch (overflow) {
            // Greedy wrap: words split on whitespace runs are joined onto a line while it fits.
            // The first word of a line is never measured, so a word wider than the area still gets
            // a line of its own.
            case WordWrap:
                StringBuilder line = new StringBuilder();
                for (String word : text.split("\\s+")) {
                    final String candidate = line.length() == 0 ? word : line + " " + word;
                    if (line.length() > 0 && fm.stringWidth(candidate) > width) {
                        lines.add(line.toString());
                        line = new StringBuilder(word);
                    } else {
                        line = new StringBuilder(candidate);
                    }
                }
                lines.add(line.toString());
                break;
            case Truncate:
                // layoutCompoundLabel returns the text cut down with an ellipsis to fit a one-line
                // box of this width, with no icon and no gap.
                lines.add(SwingUtilities.layoutCompoundLabel(this, fm, text, null, getVerticalAlignment(),
                        getHorizontalAlignment(), getVerticalTextPosition(), getHorizontalTextPosition(),
                        new Rectangle(0, 0, width, fm.getHeight()), new Rectangle(), new Rectangle(), 0));
                break;
            // Clipping keeps the text as one line and lets the clip rectangle hide whatever
            // overruns.
            default:
                lines.add(text);
                break;
        }
        return lines;
    }

    private void drawStyled(Graphics2D g2, String text, int x, int y) {
        final Color foreground = getForeground();
        // Weighted luma: a foreground below 128 of 255, or a null one, counts as dark, and Glow
        // and Outline then draw white instead of black. For example, pure blue (0, 0, 255) gives
        // about 29, so it counts as dark.
        final boolean dark = foreground == null
                || (0.299 * foreground.getRed() + 0.587 * foreground.getGreen() + 0.114 * foreground.getBlue()) < 128;
        switch (effect) {
            case Shadow:
                g2.setColor(new Color(0, 0, 0, 96));
                g2.drawString(text, x + 1, y + 1);
                break;
            case Glow:
                g2.setColor(dark ? new Color(255, 255, 255, 96) : new Color(0, 0, 0, 96));
                // The eight neighbours one pixel around the text, with the center skipped, form
                // the halo.
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dy = -1; dy <= 1; dy++) {
                        if (dx != 0 || dy != 0) {
                            g2.drawString(text, x + dx, y + dy);
                        }
                    }
                }
                break;
            case Outline:
                g2.setColor(dark ? Color.white : Color.black);
                g2.drawString(text, x - 1, y);
                g2.drawString(text, x + 1, y);
                g2.drawString(text, x, y - 1);
                g2.drawString(text, x, y + 1);
                break;
            case Emphasize:
                // Emphasize draws in the foreground one pixel to the right, so together with the
                // final draw the strokes come out one pixel wider.
                g2.setColor(foreground);
                g2.drawString(text, x + 1, y);
                break;
            default:
                break;
        }
        // The text itself is always drawn last, so it sits on top of whatever the effect drew.
        g2.setColor(foreground);
        g2.drawString(text, x, y);
    }
}
