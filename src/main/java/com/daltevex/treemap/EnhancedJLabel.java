/*
 * A Swing label that lays out and paints its own text. getLines breaks the text at newlines and,
 * in word-wrap mode, at spaces to fit a width. getPreferredSize measures those lines against the
 * desired size or the current width. paintComponent places each line by the label's alignments,
 * shortens it with clip, and hands it to paintText. paintText draws the chosen effect
 * translucently in the effect color, then the text itself in the foreground. The
 * ContrastEnhancement constants choose a label color for a background, using a luminance weighting
 * of the red, green and blue channels.
 */
package com.daltevex.treemap;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A label that wraps or clips its text to the size it is given, and can paint the text with an
 * effect (a glow or an emphasis in the effect color) so it stays readable on any background.
 */
public class EnhancedJLabel extends JLabel {

    /**
     * How the text is set off from the background.
     */
    public enum Effect {
        None, Glow, Emphasize, Shadow
    }

    /**
     * What happens to text longer than the label: clipped with an ellipsis, or wrapped onto
     * further lines.
     */
    public enum Rendering {
        Clip, WordWrap
    }

    /**
     * How a label color is adapted to the color behind it.
     */
    public enum ContrastEnhancement {
        /**
         * The label color is kept.
         */
        None {
            public Color adjustLabelColor(Color labelColor, Color backgroundColor) {
                return labelColor;
            }
        },
        /**
         * Black on light backgrounds, white on dark ones.
         */
        BlackWhite {
            public Color adjustLabelColor(Color labelColor, Color backgroundColor) {
                if (backgroundColor == null) {
                    return labelColor;
                }
                // A gray background has brightness equal to its channel value over 255. For
                // example, (200,200,200) gives about 0.78, which is above 0.55, so the text
                // becomes black.
                return brightness(backgroundColor) > 0.55 ? Color.black : Color.white;
            }
        },
        /**
         * The label color, darkened or brightened until it differs enough from the background.
         */
        Adjust {
            public Color adjustLabelColor(Color labelColor, Color backgroundColor) {
                if (backgroundColor == null || labelColor == null) {
                    return labelColor;
                }
                final boolean darkBackground = brightness(backgroundColor) <= 0.55;
                Color color = labelColor;
                // The loop stops once brightness differs by at least 0.4 from the background. It
                // is capped at eight steps because darker() and brighter() can stop changing a
                // color at the ends of the range, so the result may still be too close.
                for (int i = 0; i < 8 && Math.abs(brightness(color) - brightness(backgroundColor)) < 0.4; i++) {
                    color = darkBackground ? color.brighter() : color.darker();
                }
                return color;
            }
        };

        public abstract Color adjustLabelColor(Color labelColor, Color backgroundColor);

        /**
         * The weights add up to 1, so the result runs from 0 for black to 1 for white.
         */
        static double brightness(Color color) {
            return (0.299 * color.getRed() + 0.587 * color.getGreen() + 0.114 * color.getBlue()) / 255.0;
        }
    }

    private static final String ELLIPSIS = "...";

    private Effect effect = Effect.None;
    private Color effectColor;
    private float effectOpacity = 1f;
    private Rendering rendering = Rendering.Clip;
    private int minimumCharactersToDisplay = 0;
    private Dimension desiredSize;

    public EnhancedJLabel() {
    }

    public EnhancedJLabel(String text) {
        super(text);
    }

    public Effect getEffect() {
        return effect;
    }

    public void setEffect(Effect effect) {
        // A null effect becomes None, so the switch in paintText never sees null.
        this.effect = effect != null ? effect : Effect.None;
    }

    /**
     * The color of the effect; without one, the background color, else the contrast of the
     * foreground.
     */
    public Color getEffectColor() {
        if (effectColor != null) {
            return effectColor;
        }
        if (getBackground() != null) {
            return getBackground();
        }
        Color foreground = getForeground();
        // Reached only when there is no background. A bright foreground (above 0.5) gets black,
        // anything else gets white.
        return foreground != null && ContrastEnhancement.brightness(foreground) > 0.5 ? Color.black : Color.white;
    }

    public void setEffectColor(Color effectColor) {
        this.effectColor = effectColor;
    }

    public float getEffectOpacity() {
        return effectOpacity;
    }

    public void setEffectOpacity(float effectOpacity) {
        // Clamped to 0..1, so for example 1.5 is stored as 1.
        this.effectOpacity = Math.max(0f, Math.min(1f, effectOpacity));
    }

    public Rendering getRendering() {
        return rendering;
    }

    public void setRendering(Rendering rendering) {
        // A null rendering becomes Clip, the default.
        this.rendering = rendering != null ? rendering : Rendering.Clip;
    }

    public int getMinimumCharactersToDisplay() {
        return minimumCharactersToDisplay;
    }

    /**
     * Clipped text that would keep fewer characters than this is not painted.
     */
    public void setMinimumCharactersToDisplay(int minimumCharactersToDisplay) {
        this.minimumCharactersToDisplay = minimumCharactersToDisplay;
    }

    public Dimension getDesiredSize() {
        return desiredSize;
    }

    /**
     * The space the label is going to get; word wrapping breaks lines at its width.
     */
    public void setDesiredSize(Dimension desiredSize) {
        this.desiredSize = desiredSize;
    }

    private int availableWidth() {
        Insets insets = getInsets();
        // The desired size comes first, then the laid-out width. Integer.MAX_VALUE stands for an
        // unknown width, which getLines treats as "do not wrap".
        int width = desiredSize != null ? desiredSize.width : (getWidth() > 0 ? getWidth() : Integer.MAX_VALUE);
        // MAX_VALUE passes through unchanged so it keeps its meaning. Any other width loses the
        // insets, floored at 0.
        return width == Integer.MAX_VALUE ? width : Math.max(0, width - insets.left - insets.right);
    }

    /**
     * The text as the lines it is painted in.
     */
    protected List getLines(FontMetrics metrics, int width) {
        final List lines = new ArrayList();
        final String text = getText();
        if (text == null || text.length() == 0) {
            return lines;
        }
        // The limit -1 keeps trailing empty pieces, so "a\n" gives two lines and the blank one
        // counts toward the height.
        for (String paragraph : text.split("\n", -1)) {
            // Clip mode or an unknown width keeps each paragraph as one line; clip shortens it
            // later when painting.
            if (rendering != Rendering.WordWrap || width == Integer.MAX_VALUE) {
                lines.add(paragraph);
                continue;
            }
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                String candidate = line.length() == 0 ? word : line + " " + word;
                // A word is appended while the line still fits. An empty line always takes the
                // word, so a word wider than the width sits alone instead of leaving an empty
                // line. For example, if "aa bb" fits but "aa bb cc" does not, the lines are "aa
                // bb" and "cc".
                if (metrics.stringWidth(candidate) <= width || line.length() == 0) {
                    line.setLength(0);
                    line.append(candidate);
                } else {
                    lines.add(line.toString());
                    line.setLength(0);
                    line.append(word);
                }
            }
            // The last line of each paragraph is always added, so an empty paragraph yields one
            // empty line.
            lines.add(line.toString());
        }
        return lines;
    }

    @Override
    public Dimension getPreferredSize() {
        // An explicitly set preferred size wins over the measured one.
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        }
        final Font font = getFont();
        if (font == null) {
            return super.getPreferredSize();
        }
        final FontMetrics metrics = getFontMetrics(font);
        final Insets insets = getInsets();
        final List lines = getLines(metrics, availableWidth());
        int width = 0;
        for (Object line : lines) {
            width = Math.max(width, metrics.stringWidth((String) line));
        }
        // A single word wider than the wrap width would widen the label, so the width is capped at
        // the desired width.
        if (rendering == Rendering.WordWrap && desiredSize != null) {
            width = Math.min(width, availableWidth());
        }
        // At least one line of height is reserved, so empty text still gets a line's height.
        final int height = Math.max(1, lines.size()) * metrics.getHeight();
        return new Dimension(width + insets.left + insets.right + 2, height + insets.top + insets.bottom);
    }

    @Override
    protected void paintComponent(Graphics g) {
        final String text = getText();
        if (text == null || text.length() == 0 || getFont() == null) {
            return;
        }
        // Hints, font and color are set on a copy, so they do not leak into the caller's Graphics.
        // The copy is disposed in the finally block.
        final Graphics2D g2 = (Graphics2D) g.create();
        try {
            if (isOpaque() && getBackground() != null) {
                g2.setColor(getBackground());
                g2.fillRect(0, 0, getWidth(), getHeight());
            }
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g2.setFont(getFont());
            final FontMetrics metrics = g2.getFontMetrics();
            final Insets insets = getInsets();
            final int width = getWidth() - insets.left - insets.right;
            final int height = getHeight() - insets.top - insets.bottom;
            // When painting, wrapping uses the actual component width, not the desired size.
            final List lines = getLines(metrics, rendering == Rendering.WordWrap ? width : Integer.MAX_VALUE);
            final int lineHeight = metrics.getHeight();
            final int textHeight = lines.size() * lineHeight;
            int y;
            // Center is the default. With bottom or center alignment, text taller than the area
            // starts above the top inset.
            switch (getVerticalAlignment()) {
                case SwingConstants.TOP:
                    y = insets.top;
                    break;
                case SwingConstants.BOTTOM:
                    y = insets.top + height - textHeight;
                    break;
                default:
                    y = insets.top + (height - textHeight) / 2;
            }
            for (Object object : lines) {
                // Painting stops at a line ending more than half a line below the area, but a line
                // starting at or above the top is always drawn. For example, with height 30, line
                // height 14 and no insets, lines start at 0 and 14; the third at 28 would end at
                // 42, past 37, so it is dropped.
                if (y + lineHeight > insets.top + height + lineHeight / 2 && y > insets.top) {
                    break;
                }
                // The wrap width and the clip width are the same here, so clipping in word-wrap
                // mode only shortens single words that are too wide.
                String line = clip((String) object, metrics, width);
                if (line == null) {
                    // A skipped line does not advance y, so the next line takes its place.
                    continue;
                }
                final int lineWidth = metrics.stringWidth(line);
                int x;
                switch (getHorizontalAlignment()) {
                    case SwingConstants.LEFT:
                    // LEADING and TRAILING are treated as LEFT and RIGHT whatever the component
                    // orientation.
                    case SwingConstants.LEADING:
                        x = insets.left;
                        break;
                    case SwingConstants.RIGHT:
                    case SwingConstants.TRAILING:
                        x = insets.left + width - lineWidth;
                        break;
                    default:
                        x = insets.left + (width - lineWidth) / 2;
                }
                // The baseline lies one ascent below the top of the line's slot.
                paintText(g2, line, x, y + metrics.getAscent());
                y += lineHeight;
            }
        } finally {
            g2.dispose();
        }
    }

    /**
     * Shortens the line with an ellipsis to fit the width; null if fewer than the minimum number of
     * characters would remain.
     */
    private String clip(String line, FontMetrics metrics, int width) {
        if (metrics.stringWidth(line) <= width) {
            return line;
        }
        // Tries prefixes from longest to shortest, one character at a time, and the first that
        // fits with the ellipsis wins.
        for (int length = line.length() - 1; length >= 0; length--) {
            String candidate = line.substring(0, length) + ELLIPSIS;
            if (metrics.stringWidth(candidate) <= width) {
                // With a minimum of 3, "Hello world" clipped to "He..." keeps 2 characters, so
                // null is returned. A lone "..." is never returned.
                return length >= minimumCharactersToDisplay && length > 0 ? candidate : null;
            }
        }
        // Even the bare ellipsis does not fit.
        return null;
    }

    private void paintText(Graphics2D g2, String line, int x, int baseline) {
        // With zero opacity the effect is skipped and only the plain text is drawn.
        if (effect != Effect.None && effectOpacity > 0) {
            final Graphics2D ge = (Graphics2D) g2.create();
            ge.setColor(getEffectColor());
            // Glow draws 24 overlapping copies, so it uses a lower alpha: at opacity 1, Glow
            // paints at 0.35 and the other effects at 0.6.
            ge.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, effectOpacity * (effect == Effect.Glow ? 0.35f : 0.6f)));
            switch (effect) {
                case Glow:
                    for (int dx = -2; dx <= 2; dx++) {
                        for (int dy = -2; dy <= 2; dy++) {
                            // The 5x5 offsets around the text, minus the center, give 24 copies.
                            if (dx != 0 || dy != 0) {
                                ge.drawString(line, x + dx, baseline + dy);
                            }
                        }
                    }
                    break;
                case Emphasize:
                    ge.drawString(line, x + 1, baseline + 1);
                    ge.drawString(line, x - 1, baseline - 1);
                    break;
                case Shadow:
                    ge.drawString(line, x + 2, baseline + 2);
                    break;
                default:
                    break;
            }
            // The translucent composite stays on the copy, so the main text below is drawn fully
            // opaque.
            ge.dispose();
        }
        // The text is drawn last, on top of the effect.
        g2.setColor(getForeground());
        g2.drawString(line, x, baseline);
    }
}
