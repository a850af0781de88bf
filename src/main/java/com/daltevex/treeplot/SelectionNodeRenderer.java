/*
 * Outlines nodes that are highlighted or selected in the model, tracing the view's rendered shape
 * rather than the rendering shape passed in. It acts on leaves, or on every node in group-by mode,
 * and skips nodes whose bounds are null or have no width or height.
 */
package com.daltevex.treeplot;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;

/**
 * Renderers any selection in a Treemap
 * <p/>
 *
 */
public class SelectionNodeRenderer implements NodeRenderer {
    private final Color baseColor = new Color(177, 218, 227);
    private final Color translucentColor = new Color(177, 218, 227, 240);


    public void paintNode(Graphics2D g2d, TreePlotView treePlotView, Object node, Rectangle bounds, Shape renderingShape, boolean enableAntiAliasing) {

        TreePlotModel model = treePlotView.getModel();
        if ((model.isLeaf(node) || model.getSettings().getGroupBy()) && bounds != null && bounds.width > 0 && bounds.height > 0) {
            // Highlighted nodes get a 2-pixel outline in the probing color. A node that is also
            // selected then gets the 1-pixel selection outline drawn over it.
            if (model.getHighlighting().isSelected(node)) {
                g2d.setPaint(treePlotView.getModel().getSettings().getProbingColor());
                // The caller's stroke is saved and restored, so later renderers keep their own
                // line width.
                final Stroke selectionStroke = g2d.getStroke();
                g2d.setStroke(new BasicStroke(2.0f));
                g2d.draw(treePlotView.getRenderedShape(node));
                g2d.setStroke(selectionStroke);
            }

            if (model.getSelection().isSelected(node)) {
                g2d.setPaint(treePlotView.getModel().getSettings().getSelectionColor());
                final Stroke selectionStroke = g2d.getStroke();
                g2d.setStroke(new BasicStroke(1.0f));

                g2d.draw(treePlotView.getRenderedShape(node));
                g2d.setStroke(selectionStroke);
            }
        }

    }

}
