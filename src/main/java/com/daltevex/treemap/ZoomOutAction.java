/*
 * Swing action on Page Up that zooms the view back out to its full world rectangle by passing the
 * world's whole x and y extent to zoom.
 */
package com.daltevex.treemap;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

class ZoomOutAction extends AbstractAction {
    private final TreeMapView view;

    public ZoomOutAction(TreeMapView view) {
        super("Zoom Out");
        this.view = view;
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Rectangle2D world = view.getWorld();
        view.zoom(true, world.getMinX(), world.getMaxX(), world.getMinY(), world.getMaxY());
    }
}
