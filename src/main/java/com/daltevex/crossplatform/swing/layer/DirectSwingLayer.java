package com.daltevex.crossplatform.swing.layer;

import com.daltevex.igraphics.IDrawing;
import com.daltevex.igraphics.Point;
import com.daltevex.igraphics.Rectangle;
import com.daltevex.igraphics.swing.SwingIGraphics;

import java.awt.Graphics2D;

/**
 * Draws its drawing straight onto the canvas on every paint; preparing only records the size.
 */
public class DirectSwingLayer implements SwingLayer {
    private final IDrawing drawing;
    private volatile int width;
    private volatile int height;

    public DirectSwingLayer(IDrawing drawing) {
        this.drawing = drawing;
    }

    @Override
    public void prepare(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void render(Graphics2D g) {
        if (drawing.isActive()) {
            int w = width;
            int h = height;
            // Before the first prepare the size is unknown; the clip then tells how far to draw.
            final java.awt.Rectangle clip = g.getClipBounds();
            if ((w <= 0 || h <= 0) && clip != null) {
                w = clip.x + clip.width;
                h = clip.y + clip.height;
            }
            final Rectangle bounds = new Rectangle(0, 0, w, h);
            final Graphics2D g2 = (Graphics2D) g.create();
            try {
                drawing.draw(new SwingIGraphics(g2), new Point.Double(1, 1), bounds.width, bounds.height, bounds);
            } finally {
                g2.dispose();
            }
        }
    }
}
