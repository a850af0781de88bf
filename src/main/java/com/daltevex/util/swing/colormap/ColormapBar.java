/*
 * Paints a palette as a horizontal strip inside a one-pixel top and bottom empty border, either as
 * 256 sampled ramp steps or as one band per palette color. A palette listener repaints the bar
 * whenever the current palette changes.
 */
package com.daltevex.util.swing.colormap;

import com.daltevex.palette.Palette;
import com.daltevex.palette.PaletteListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

public class ColormapBar extends JComponent {

    private PaletteMode mode = PaletteMode.Ramps;
    private Palette palette;
    protected final Border emptyBorder = BorderFactory.createEmptyBorder(1, 0, 1, 0);
    /**
     * Created once and moved between palettes by setPalette, so only the palette being shown
     * triggers repaints.
     */
    private PaletteListener paletteListener = new PaletteRepaintListener(this);

    public ColormapBar() {
        setBorder(emptyBorder);
        final int height = 24;
        setPreferredSize(new Dimension(-1, height));
    }

    public void setPalette(Palette palette) {
        // Setting the same palette again does nothing; null detaches from the old palette and
        // leaves only the opaque background, if any.
        if (this.palette != palette) {
            if (this.palette != null) {
                this.palette.removePaletteListener(paletteListener);
            }
            this.palette = palette;
            if (this.palette != null) {
                this.palette.addPaletteListener(paletteListener);
            }

            repaint();
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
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
                case Ramps: {
                    // Ramp mode samples fractions 0 to 1 in 256 steps of i / 255, e.g. step 255
                    // reads fraction 1.0.
                    final int n = 256;
                    for (int i = 0; i < n; i++) {
                        final Color color = (Color) palette.getColor(i / (n - 1D)).getNativeColor();

                        // Edges come from truncated proportional positions, and the fill adds one
                        // pixel so truncation never leaves a gap, e.g. width 100 puts step 3 at x
                        // 1 with width 1.
                        final int x1 = insets.left + (int) (width * i / n);
                        final int x2 = insets.left + (int) (width * (i + 1) / n);
                        g.setColor(color);
                        g.fillRect(x1, insets.top, x2 - x1 + 1, size.height - insets.top - insets.bottom);
                    }
                    break;
                }
                case Bands: {
                    // Band mode reads colors by index and gives each an equal share of the width,
                    // e.g. 4 colors on 200 pixels start every 50 pixels.
                    for (int i = 0; i < palette.getColorCount(); i++) {
                        final Color color = (Color) palette.getColor(i).getNativeColor();

                        final int x1 = insets.left + (int) (width * i / palette.getColorCount());
                        final int x2 = insets.left + (int) (width * (i + 1) / palette.getColorCount());
                        g.setColor(color);
                        g.fillRect(x1, insets.top, x2 - x1 + 1, size.height - insets.top - insets.bottom);
                    }
                }
            }
        }
    }
}
