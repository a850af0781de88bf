/*
 * Paints a palette as a horizontal strip inside the component's insets: Bands gives one equal
 * slice per palette color, and Ramps samples the palette at 256 fractions. A listener on the
 * current palette repaints the strip whenever the palette changes, and setPalette moves that
 * listener from the old palette to the new one.
 */
package com.daltevex.util.swing.colormap;

import com.daltevex.palette.Palette;
import com.daltevex.palette.PaletteEvent;
import com.daltevex.palette.PaletteListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

public class PaletteView extends JComponent {

    public static enum Type {

        /**
         * Draw continuously blending differently colored areas
         */
        Ramps,

        /**
         * Draw evenly sized differently colored areas
         */
        Bands
    }

    private Type mode = Type.Ramps;
    private Palette<Color> palette;

    /**
     * One empty pixel above and below, so the strip sits inside these insets.
     */
    protected final Border defaultBorder = BorderFactory.createEmptyBorder(1, 0, 1, 0);
    private PaletteListener paletteListener = new PaletteListener() {
        @Override
        public void paletteChanged(PaletteEvent e) {
            repaint();
        }
    };


    public PaletteView() {
        setBorder(defaultBorder);
        setPreferredSize(new Dimension(-1, 24));
    }

    public PaletteView(Palette palette) {
        this();
        setPalette(palette);
    }

    /**
     * The identity check stops the listener from being added twice to the same palette; removing
     * it from the old palette keeps that palette from repainting this view.
     */
    public void setPalette(Palette palette) {
        if (this.palette != palette) {
            if (this.palette != null) this.palette.removePaletteListener(paletteListener);
            this.palette = palette;
            if (this.palette != null) this.palette.addPaletteListener(paletteListener);
            repaint();
        }
    }

    /**
     * Paints the component.
     *
     * @param g the graphics to paint the component on
     */
    @Override
    protected void paintComponent(Graphics g) {
        // The background is filled only when opaque; otherwise whatever lies behind shows through
        // around the strip.
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(getForeground());
        }
        if (palette != null) {
            final Dimension size = getSize();
            final Insets insets = getInsets();
            final double width = size.width - insets.left - insets.right;
            switch (mode) {
                case Bands:
                    // Each color index gets an equal slice: with width 100 and 4 colors, color 1
                    // runs from x 25 to 50 past the left inset.
                    for (int i = 0; i < palette.getColorCount(); i++) {
                        final Color color = (Color) palette.getColor(i).getNativeColor();
                        final int x0 = insets.left + (int) (width * i / palette.getColorCount());
                        final int x1 = insets.left + (int) (width * (i + 1) / palette.getColorCount());
                        g.setColor(color);
                        // The extra pixel overlaps the next slice, so truncation to int leaves no
                        // gaps.
                        g.fillRect(x0, insets.top,
                                x1 - x0 + 1,
                                size.height - insets.top - insets.bottom);
                    }
                    break;
                case Ramps:
                    final int segmentCount = 256;
                    for (int i = 0; i < segmentCount; i++) {
                        // Dividing by 255 instead of 256 makes the last segment sample exactly
                        // 1.0; with width 512 each segment is 2 pixels wide.
                        final Color color = (Color) palette.getColor(
                                (double) i / (segmentCount - 1)).getNativeColor();
                        final int x0 = insets.left + (int) (width * i / segmentCount);
                        final int x1 = insets.left + (int) (width * (i + 1) / segmentCount);
                        g.setColor(color);
                        g.fillRect(x0, insets.top,
                                x1 - x0 + 1,
                                size.height - insets.top - insets.bottom);
                    }
                    break;
            }
        }
    }

}
