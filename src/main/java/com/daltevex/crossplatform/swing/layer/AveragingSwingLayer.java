/*
 * Rebuilds the averaging image from scratch on each prepare: it resets the inherited per-pixel
 * counters to the new size, has the drawing paint through the inherited g, then packs each pixel's
 * count and color sums into one color. The finished image goes into a volatile field that render
 * reads once, so painting sees either the old image or the complete new one.
 */
package com.daltevex.crossplatform.swing.layer;

import com.daltevex.crossplatform.AbstractAveragingLayer;
import com.daltevex.igraphics.IDrawing;
import com.daltevex.igraphics.Point;
import com.daltevex.igraphics.Rectangle;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Gives each pixel the average color of everything drawn on it. Pixels never drawn are left
 * transparent (or white for an opaque layer).
 */
public class AveragingSwingLayer extends AbstractAveragingLayer implements SwingLayer {
    private final IDrawing drawing;
    private final boolean transparent;
    private volatile BufferedImage image;

    public AveragingSwingLayer(IDrawing drawing, boolean transparent) {
        this.drawing = drawing;
        this.transparent = transparent;
    }

    @Override
    public synchronized void prepare(int width, int height) {
        // BufferedImage rejects a zero or negative size, so an empty canvas just clears the image
        // and render then paints nothing.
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
        // Fresh arrays on every call, indexed y * width + x as setRGB reads them, so nothing drawn
        // at an earlier size carries over.
        overlay = new int[width * height];
        rgb = new float[width * height][3];

        if (drawing.isActive()) {
            drawing.draw(g, new Point.Double(1, 1), width, height, new Rectangle(0, 0, width, height));
        }

        final BufferedImage newImage = new BufferedImage(width, height,
                transparent ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        final int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            final int count = overlay[i];
            if (count > 0) {
                final float[] sum = rgb[i];
                pixels[i] = 0xff000000 | (channel(sum[0], count) << 16) | (channel(sum[1], count) << 8) | channel(sum[2], count);
            } else {
                pixels[i] = transparent ? 0 : 0xffffffff;
            }
        }
        newImage.setRGB(0, 0, width, height, pixels, 0, width);
        image = newImage;
    }

    private static int channel(float sum, int count) {
        // The average is scaled by 255: two hits summing 1.5 give 0.75 * 255 = 191.25, which
        // rounds to 191 and is then kept within 0..255.
        return Math.max(0, Math.min(255, Math.round(sum / count * 255f)));
    }

    @Override
    public void render(Graphics2D g) {
        final BufferedImage current = image;
        if (current != null) {
            g.drawImage(current, 0, 0, null);
        }
    }
}
