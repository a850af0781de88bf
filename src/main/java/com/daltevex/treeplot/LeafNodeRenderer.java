package com.daltevex.treeplot;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Renderers the content of leaf nodes in a treemap.
 * <p/>
 *
 */
public class LeafNodeRenderer implements NodeRenderer {

    /**
     * Renders a node of the tree map to the current graphics environment.
     *
     * @param g2d A {@link java.awt.Graphics2D} containing all graphics data
     * @param treePlotView The {@link TreePlotView} containing the model
     * @param node The node in question
     * @param bounds The {@link Rectangle} in which the node should be painted
     * @param renderingShape  the {@link Shape} in which the node should be painted
     * @param enableAntiAliasing Indicates whether to enable anti-aliasing
     */
    public void paintNode(Graphics2D g2d, TreePlotView treePlotView, Object node, Rectangle bounds, Shape renderingShape, boolean enableAntiAliasing) {
        TreePlotModel model = treePlotView.getModel();

        // Only leaves are filled here; parent nodes are left to ParentNodeRenderer.
        if (model.isLeaf(node) && renderingShape != null) {
            // Nodes whose bounds lie entirely outside the view area, from 0,0 to the view's width
            // and height, are skipped.
            if (new Rectangle(0, 0, treePlotView.getWidth(), treePlotView.getHeight()).intersects(bounds)) {
                try {
                    // Nodes hidden by the filter or by the search are left unpainted.
                    if (!model.getFilter().isFiltered(node) && !model.getSearch().isFiltered(node)) {

                        Paint paint = treePlotView.getModel().getPaint(node, renderingShape, bounds, enableAntiAliasing);
                        // A null paint from the model means the node is not filled.
                        if (paint != null) {
                            g2d.setPaint(paint);
                            g2d.fill(renderingShape);
                        }
                    }

                } catch (NoClassDefFoundError e) {
                    // fall back to the plain node color if classes needed for the paint are missing
                    g2d.setColor(treePlotView.getModel().getColor(node));
                    g2d.fill(renderingShape);
                }
            }
        }

    }

}
