/*
 * Paints the labels of inner parent nodes by delegating to the labeling set for each node's
 * group-by field, clipped to the node's bounds.
 */
package com.daltevex.treemap;

import com.daltevex.utils.TypeUtils;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Renderer for text on parent nodes.
 *
 */
class TextParentNodeRenderer extends AbstractNodeRenderer {

    public int getPasses(TreeMapModel model) {
        final TreeMapField heightTreeMapField = model.getSettings().getHeightTreeMapField();
        // Uses two passes when the height field holds numeric or temporal values, otherwise one.
        // The pass count is forwarded to paintParent.
        if (heightTreeMapField.isValid() && (TypeUtils.isNumericType(heightTreeMapField.getType()) || TypeUtils.isTemporalType(heightTreeMapField.getType()))) {
            return 2;
        } else {
            return 1;
        }
    }

    public boolean shouldPaint(TreeMapView view, Object node) {
        TreeMapModel treeMapModel = view.getModel();
        // Only inner nodes are painted, never the root or leaves.
        return !treeMapModel.isRoot(node) && !treeMapModel.isLeaf(node);
    }

    public void paintNode(Graphics2D graphics, TreeMapView view, Object node, int pass, int passes, Rectangle originalClipBounds, Shape clipShape) {
        // Empty clip bounds skip painting entirely.
        if (originalClipBounds.width > 0 && originalClipBounds.height > 0) {
            Shape originalClip = graphics.getClip();
            graphics.clip(originalClipBounds);
            
            final TreeMapModel model = view.getModel();
            // Whether a label is drawn depends on the algorithm of the parent's group-by field,
            // while the labeling comes from the node's own field.
            if (model.getSettings().getFieldSettings(model.getGroupByField(model.getParent(node))).getAlgorithm().isRenderingParentLabelSupported()) {
                view.getModel().getSettings().getFieldSettings(view.getModel().getGroupByField(node)).getLabeling().paintParent(graphics, originalClipBounds, node, view, pass, passes);
            }
            
            // Restoring the clip keeps later painting from being confined to this node's bounds.
            graphics.setClip(originalClip);
        }
    }

}
