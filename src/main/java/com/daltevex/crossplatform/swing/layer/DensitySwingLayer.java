/*
 * Turns a drawing into a density image on each prepare: the inherited overlay counter is sized
 * fresh, the drawing paints through the inherited g, and each pixel's count is mapped to a palette
 * color. The palette is fetched once per prepare, so a changed palette shows only after the next
 * prepare. The finished image is swapped into a volatile field that render reads once.
 */
package com.daltevex.crossplatform.swing.layer;

import com.daltevex.crossplatform.AbstractDensityLayer;
import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.igraphics.IDrawing;
import com.daltevex.igraphics.Point;
import com.daltevex.igraphics.Rectangle;
import com.daltevex.igraphics.pressure.Pressure;
import com.daltevex.palette.Palette;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

/**
 * Counts how often each pixel is drawn and colors it from a palette: the count, taken between the
 * minimum and the maximum, is scaled to 0..1, passed through the pressure and looked up in the
 * palette. Pixels never drawn stay transparent (or white for an opaque layer).
 */
public class DensitySwingLayer extends AbstractDensityLayer implements SwingLayer {
    private final IDrawing drawing;
    private final int minimum;
    private final int maximum;
    private final boolean transparent;
    private final Pressure pressure;
    private final CPCanvas.PaletteProvider paletteProvider;
    private volatile BufferedImage image;

    /**
     * @param minimum count shown with the palette's first color
     * @param maximum count shown with the palette's last color; 0 takes the highest count drawn
     */
    public DensitySwingLayer(IDrawing drawing, int minimum, int maximum, boolean transparent, Pressure pressure,
                             CPCanvas.PaletteProvider paletteProvider) {
        this.drawing = drawing;
        this.minimum = minimum;
        this.maximum = maximum;
        this.transparent = transparent;
        this.pressure = pressure;
        this.paletteProvider = paletteProvider;
    }

    @Override
    public synchronized void prepare(int width, int height) {
        // BufferedImage rejects a zero or negative size, so an empty canvas clears the image and
        // render paints nothing.
        if (width <= 0 || height <= 0) {
            image = null;
            return;
        }
        this.width = width;
        this.height = height;
        cx1 = 0;
        cy1 = 0;
        cx2 = width - 1;
        cy2 = height - 1;
        overlay = new int[width * height];

        if (drawing.isActive()) {
            drawing.draw(g, new Point.Double(1, 1), width, height, new Rectangle(0, 0, width, height));
        }

        int highest = maximum;
        // Any maximum of zero or less makes the highest count drawn the upper bound.
        if (highest <= 0) {
            for (int count : overlay) {
                highest = Math.max(highest, count);
            }
        }
        // Kept at least 1, so an upper bound at or below the minimum cannot divide by zero:
        // minimum 2 and highest 10 give range 8.
        final int range = Math.max(1, highest - minimum);

        final Palette palette = paletteProvider.getPalette();
        // Many pixels share a count, so each distinct count goes through pressure and palette once
        // and its color is reused.
        final Map<Integer, Integer> argbByCount = new HashMap<Integer, Integer>();
        final int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            final int count = overlay[i];
            if (count > 0) {
                Integer argb = argbByCount.get(count);
                if (argb == null) {
                    double density = (count - minimum) / (double) range;
                    // With minimum 2 and range 8, count 6 gives 0.5, count 1 gives -0.125 and is
                    // raised to 0, and count 12 gives 1.25 and is lowered to 1.
                    density = Math.max(0.0, Math.min(1.0, density));
                    final double intensity = pressure != null ? pressure.getPressure(density) : density;
                    final Color color = SwingLayerImages.toColor(palette.getColor(intensity));
                    // A null palette color becomes 0, which is transparent in an ARGB image and
                    // black in an RGB one.
                    argb = color != null ? color.getRGB() : 0;
                    argbByCount.put(count, argb);
                }
                pixels[i] = argb;
            } else {
                pixels[i] = transparent ? 0 : 0xffffffff;
            }
        }
        final BufferedImage newImage = new BufferedImage(width, height,
                transparent ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        newImage.setRGB(0, 0, width, height, pixels, 0, width);
        image = newImage;
    }

    @Override
    public void render(Graphics2D g) {
        final BufferedImage current = image;
        if (current != null) {
            g.drawImage(current, 0, 0, null);
        }
    }
}
