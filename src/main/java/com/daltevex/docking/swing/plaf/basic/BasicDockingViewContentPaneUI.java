/*
 * Fills a docking view's content pane with the component's own background color, across its whole
 * bounds.
 */
package com.daltevex.docking.swing.plaf.basic;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Paints the background of a docking view's content pane.
 */
public class BasicDockingViewContentPaneUI extends ComponentUI {

    /**
     * It holds no per-component state, so one instance serves every content pane.
     */
    private static final BasicDockingViewContentPaneUI sharedInstance = new BasicDockingViewContentPaneUI();

    public static ComponentUI createUI(JComponent c) {
        return sharedInstance;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        paintContentPaneBackground(c, g, 0, 0, c.getWidth(), c.getHeight());
    }

    protected void paintContentPaneBackground(JComponent c, Graphics g, int x, int y, int w, int h) {
        // A non-opaque pane paints nothing, so what lies behind it shows through.
        if (c.isOpaque()) {
            g.setColor(c.getBackground());
            g.fillRect(x, y, w, h);
        }
    }
}
