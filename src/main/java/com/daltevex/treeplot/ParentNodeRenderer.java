package com.daltevex.treeplot;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Renderers the parent nodes of a Treemap
 * <p/>
 *
 */
public class ParentNodeRenderer implements NodeRenderer {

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
        // Leaves are ignored; LeafNodeRenderer fills them.
        if (!model.isLeaf(node)) {
            // Without grouping, a parent is drawn as an outline in its node colour.
            if (!treePlotView.getModel().getSettings().getGroupBy()) {
                g2d.setColor(treePlotView.getModel().getColor(node));

                if (renderingShape != null) {
                    if (treePlotView.getModel().getHighlighting().isSelected(node)) {

                        Composite previous = g2d.getComposite();
                        // A highlighted parent is first filled at 10% opacity in its node colour.
                        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.1f));
                        g2d.fill(renderingShape);

                        // The composite is restored before the outline, so the outline and any
                        // later painting are opaque.
                        g2d.setComposite(previous);
                        g2d.draw(renderingShape);
                    } else {
                        g2d.draw(renderingShape);
                    }
                }
            } else {
                // With grouping, parents are filled like leaves with the model paint. Nodes hidden
                // by the filter or the search are skipped.
                try {
                    if (renderingShape != null) {
                        if (!model.getFilter().isFiltered(node) && !model.getSearch().isFiltered(node)) {
                            Paint paint = treePlotView.getModel().getPaint(node, renderingShape, bounds, enableAntiAliasing);
                            if (paint != null) {
                                g2d.setPaint(paint);
                                g2d.fill(renderingShape);
                            }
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
