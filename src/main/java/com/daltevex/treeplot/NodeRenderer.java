package com.daltevex.treeplot;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Renders a node of a tree plot.
 * <p/>
 *
 */
public interface NodeRenderer {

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
    void paintNode(Graphics2D g2d, TreePlotView treePlotView, Object node, Rectangle bounds,
                   Shape renderingShape, boolean enableAntiAliasing);

}
