/*
 * Fills the whole view with a background color, but only once the current root has a rendered
 * shape.
 */
package com.daltevex.treemap;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.concurrent.Future;

class BackgroundRootNodeTreeMapRenderer implements TreeMapRenderer {

    public BackgroundRootNodeTreeMapRenderer() {
    }

    public void paint(Graphics2D graphics, TreeMapView view, Future rendering) {
        TreeMapModel model = view.getModel();
        // Nothing is painted until the model, its current root and that root's rendered shape all
        // exist.
        if (model == null || model.getCurrentRoot() == null || view.getRenderedShape(model.getCurrentRoot()) == null) {
            return;
        }

        Color color = view.getModel().getSettings().getBackground();
        // The color comes from the settings first, then the view's background, then a fixed light
        // gray.
        if (color == null) {
            color = view.getBackground();
            if (color == null) {
                color = new Color(239, 239, 239);
            }
        }
        if (color != null) {
            graphics.setBackground(color);
            graphics.setPaint(color);
            // Fills the full view size rather than just the root's shape.
            final Dimension dimension = view.getSize();
            graphics.fillRect(0, 0, dimension.width, dimension.height);
        }
    }
}
