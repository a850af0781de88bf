package com.daltevex.application.treemap.server.vaadin;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * Paints a Swing component off-screen (headless, without a window) into an image of its
 * preferred size.
 */
public class ComponentPainter {

    private ComponentPainter() {
    }

    /**
     * The component is sized to its preferred size and laid out, then printed into a new
     * TYPE_INT_ARGB image, so the parts it leaves unpainted stay transparent.
     */
    public static BufferedImage paintComponent(final Component component) {
        // Swing is not thread safe: a component built on a request thread still has document
        // changes queued on the event thread, so it is measured and printed there, after them.
        if (!SwingUtilities.isEventDispatchThread()) {
            final BufferedImage[] image = new BufferedImage[1];
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        image[0] = paintComponent(component);
                    }
                });
            } catch (InterruptedException | InvocationTargetException e) {
                throw new IllegalStateException(e);
            }
            return image[0];
        }
        Dimension size = component.getPreferredSize();
        int w = Math.max(1, size.width);
        int h = Math.max(1, size.height);
        component.setSize(w, h);
        layout(component);

        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        try {
            component.print(g);
        } finally {
            g.dispose();
        }
        return image;
    }

    /**
     * Lays out the whole tree: a component without a window is never validated by Swing itself.
     */
    private static void layout(Component component) {
        if (component instanceof Container) {
            Container container = (Container) component;
            container.doLayout();
            for (Component child : container.getComponents()) {
                layout(child);
            }
        }
    }
}
