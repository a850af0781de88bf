package com.daltevex.crossplatform.swing.layer;

import com.daltevex.color.ColorValue;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.IDrawing;
import com.daltevex.igraphics.Point;
import com.daltevex.igraphics.Rectangle;
import com.daltevex.igraphics.swing.SwingIGraphics;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Draws its drawing into an image when prepared and paints that image. With a color, everything
 * is drawn in that color whatever the drawing asks for; with a composite, the image is painted
 * through it (e.g. half transparent).
 */
public class BufferedSwingLayer implements SwingLayer {
    private final IDrawing drawing;
    private final boolean transparent;
    private final Color color;
    private final Composite composite;
    private volatile BufferedImage image;

    /**
     * @param transparent whether the image has an alpha channel, so that lower layers show where
     *                    nothing was drawn; otherwise it starts white
     */
    public BufferedSwingLayer(IDrawing drawing, boolean transparent) {
        this(drawing, transparent, null, null);
    }

    public BufferedSwingLayer(IDrawing drawing, boolean transparent, ColorValue color, Composite composite) {
        this.drawing = drawing;
        this.transparent = transparent;
        this.color = SwingLayerImages.toColor(color);
        this.composite = composite;
    }

    @Override
    public void prepare(int width, int height) {
        if (width <= 0 || height <= 0) {
            image = null;
            return;
        }
        final BufferedImage newImage = new BufferedImage(width, height,
                transparent ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        final Graphics2D g = newImage.createGraphics();
        try {
            if (!transparent) {
                g.setColor(Color.WHITE);
                g.fillRect(0, 0, width, height);
            }
            if (drawing.isActive()) {
                final SwingIGraphics graphics;
                if (color != null) {
                    g.setColor(color);
                    graphics = new SwingIGraphics(g) {
                        @Override
                        public void setColor(CPColor<Color> ignored) {
                        }
                    };
                } else {
                    graphics = new SwingIGraphics(g);
                }
                drawing.draw(graphics, new Point.Double(1, 1), width, height, new Rectangle(0, 0, width, height));
            }
        } finally {
            g.dispose();
        }
        image = newImage;
    }

    @Override
    public void render(Graphics2D g) {
        final BufferedImage current = image;
        if (current == null) {
            return;
        }
        final Composite previous = g.getComposite();
        if (composite != null) {
            g.setComposite(composite);
        }
        g.drawImage(current, 0, 0, null);
        g.setComposite(previous);
    }
}
