/*
 * Paints the background of every parent node except the root. The drawing order, the number of
 * passes and the painting itself all come from the rendering object in the model's settings.
 */
package com.daltevex.treemap;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

class BackgroundParentNodeRenderer extends AbstractNodeRenderer {

    public BackgroundParentNodeRenderer() {
    }

    public Iterable getOrder(TreeMapView view, Object parent, int depth) {
        return view.getModel().getSettings().getRendering().getOrder(view, parent, depth);
    }

    public boolean shouldPaint(TreeMapView view, Object nodeValue) {
        TreeMapModel model = view.getModel();
        // Both the root and leaves are excluded, so only inner nodes get a background.
        return !model.isRoot(nodeValue) && !model.isLeaf(nodeValue);
    }

    public int getPasses(TreeMapModel model) {
        return model.getSettings().getRendering().getPasses(model);
    }

    public void paintNode(Graphics2D graphics, TreeMapView view, Object nodeValue, int depth, int pass, Rectangle rectangle, Shape clipping) {
        TreeMapModel model = view.getModel();
        // A missing model or a zero-width or zero-height rectangle causes nothing to be drawn.
        if (model != null && rectangle.width > 0 && rectangle.height > 0) {
            model.getSettings().getRendering().paintParent(graphics, view, nodeValue, depth, rectangle, clipping);
        }
    }
}
