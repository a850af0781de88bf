/*
 * Paints leaf nodes that are not the root through the Rendering held in the model settings. The
 * node fill for the pass comes first, then the optional background and label, then the border. The
 * flag given at construction decides whether background and label are painted at all.
 */
package com.daltevex.treemap;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Renders a node.
 */
class LeafNodeRenderer extends AbstractNodeRenderer {

    /**
     * Set once in the constructor; when false, only the fill and the border are painted.
     */
    private final boolean _withLabels;

    public LeafNodeRenderer(boolean mWithLabels) {
        _withLabels = mWithLabels;
    }

    @Override
    public Iterable getOrder(TreeMapView treeMapView, Object node, int nestingLevel) {
        return treeMapView.getModel().getSettings().getRendering().getOrder(treeMapView, node, nestingLevel);
    }

    public boolean shouldPaint(TreeMapView treeMapView, Object node) {
        TreeMapModel model = treeMapView.getModel();
        // Only leaves are painted here. Inner nodes are handled by other renderers, such as
        // HighlightParentNodeRenderer. The root of a table without rows has no children, yet it is
        // no leaf of a parent.
        return model.isLeaf(node) && !model.isRoot(node);
    }

    public int getPasses(TreeMapModel treeMapModel) {
        return treeMapModel.getSettings().getRendering().getPasses(treeMapModel);
    }

    public void paintNode(Graphics2D g, TreeMapView treeMapView, final Object node, int pass, int passes, Rectangle availableSpace, final Shape shape) {
        TreeMapModel model = treeMapView.getModel();
        // A null model or an empty area paints nothing, not even the border.
        if (model == null || availableSpace.width <= 0 || availableSpace.height <= 0) {
            return;
        }

        Rendering rendering = model.getSettings().getRendering();
        // The fill goes first so background, label and border are drawn on top of it.
        rendering.paintNode(g, treeMapView, node, pass, availableSpace, shape);

        if (_withLabels) {
            // A background is painted only when a background field is set and valid.
            if (model.getSettings().getBackgroundTreeMapField() != null &&
                    model.getSettings().getBackgroundTreeMapField().isValid()) {
                rendering.paintBackground(g, treeMapView, node, pass, passes, availableSpace, shape);
            }

            // Labels are painted only when at least one label field is set.
            if (model.getSettings().getLabelTreeMapFields() != null &&
                    model.getSettings().getLabelTreeMapFields().length > 0) {
                rendering.paintLabel(g, treeMapView, node, pass, passes, availableSpace, shape);
            }
        }

        // The border is drawn last, whether labels are on or off.
        rendering.paintBorder(g, treeMapView, node, pass, availableSpace, shape);
    }

}
