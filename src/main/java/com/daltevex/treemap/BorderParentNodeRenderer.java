/*
 * Draws the border of every non-leaf node, the root included, by delegating order, pass count and
 * painting to the rendering object in the model's settings.
 */
package com.daltevex.treemap;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

class BorderParentNodeRenderer extends AbstractNodeRenderer {

    public BorderParentNodeRenderer() {
    }

    public Iterable getOrder(TreeMapView view, Object parent, int depth) {
        return view.getModel().getSettings().getRendering().getOrder(view, parent, depth);
    }

    public boolean shouldPaint(TreeMapView view, Object nodeValue) {
        // Unlike the background renderer, this does not exclude the root, so the root's border is
        // drawn too.
        return !view.getModel().isLeaf(nodeValue);
    }

    public int getPasses(TreeMapModel model) {
        return model.getSettings().getRendering().getPasses(model);
    }

    public void paintNode(Graphics2D graphics, TreeMapView view, Object nodeValue, int depth, int pass, Rectangle rectangle, Shape clipping) {
        TreeMapModel model = view.getModel();
        // A missing model or an empty rectangle skips painting.
        if (model != null && rectangle.width > 0 && rectangle.height > 0) {
            model.getSettings().getRendering().paintParentBorder(graphics, nodeValue, rectangle, clipping, model);
        }
    }
}
