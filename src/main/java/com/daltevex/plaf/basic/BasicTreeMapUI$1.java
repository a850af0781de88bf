package com.daltevex.plaf.basic;

import com.daltevex.treemap.TreeMapRenderer;
import com.daltevex.treemap.TreeMapView;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.concurrent.Callable;

/**
 * Renders the progressive renderers into the offscreen image, either on the render executor or
 * inline during paint.
 */
class BasicTreeMapUI$1 implements Callable<Void> {
        final BufferedImage image;
        final Graphics g;
        final TreeMapView view;
        final BasicTreeMapUI owner;

        BasicTreeMapUI$1(final BasicTreeMapUI ui, BufferedImage image, Graphics g, TreeMapView view) {
            this.owner = ui;
            this.image = image;
            this.g = g;
            this.view = view;
        }

        public Void call() {
            final Graphics2D graphics = image.createGraphics();
            // Copies the hints of the Graphics that was passed to paint when this task was
            // created.
            graphics.setRenderingHints(((Graphics2D) g).getRenderingHints());
            graphics.setBackground(view.getBackground());
            graphics.setFont(view.getFont());
            graphics.setClip(new Rectangle(0, 0, image.getWidth(), image.getHeight()));
            long start = System.currentTimeMillis();
            for (TreeMapRenderer renderer : view.getProgressiveRenderers()) {
                renderer.paint(graphics, view, owner.renderTask);
            }
            long stop = System.currentTimeMillis();
            // Threshold 49 ms: a 60 ms render sets the flag true, a 30 ms render sets it false.
            owner.renderingFast = stop - start > 49;
            graphics.dispose();
            // A null task tells the next paint that no render is in progress. The repaint then
            // shows the finished image.
            owner.renderTask = null;
            view.repaint();
            if (view.getProgressive() == TreeMapView.Progressive.Iterative) {
                if (owner.refreshTimer != null) {
                    owner.refreshTimer.cancel();
                    owner.refreshTimer = null;
                }
            }
            return null;
        }
    }
