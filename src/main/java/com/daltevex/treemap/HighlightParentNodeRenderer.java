/*
 * Paints the highlight of inner nodes, meaning nodes that are neither root nor leaf. Order, pass
 * count and painting are all handed to the Rendering held in the model settings.
 */
package com.daltevex.treemap;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Renders a node.
 */
class HighlightParentNodeRenderer extends AbstractNodeRenderer {

    public HighlightParentNodeRenderer() {
    }

    @Override
    public Iterable getOrder(TreeMapView treeMapView, Object node, int nestingLevel) {
        return treeMapView.getModel().getSettings().getRendering().getOrder(treeMapView, node, nestingLevel);
    }

    public boolean shouldPaint(TreeMapView treeMapView, Object node) {
        TreeMapModel model = treeMapView.getModel();
        return !model.isRoot(node) && !model.isLeaf(node);
    }

    public int getPasses(TreeMapModel treeMapModel) {
        return treeMapModel.getSettings().getRendering().getPasses(treeMapModel);
    }

    public void paintNode(final Graphics2D g, final TreeMapView treeMapView, final Object node, int pass, int passes, final Rectangle availableSpace, final Shape shape) {
        TreeMapModel model = treeMapView.getModel();
        // A null model or an empty area skips the highlight.
        if (model == null || availableSpace.width <= 0 || availableSpace.height <= 0) {
            return;
        }

        model.getSettings().getRendering().paintParentHighlight(g, treeMapView, node, pass, availableSpace, shape);
    }

}
