/*
 * Paints the tree by walking down from the model's current root and passing each node, with its
 * screen bounds and shape from the view, to the single NodeRenderer given at construction. A null
 * FutureTask never stops the walk; a cancelled one stops it at the next level visited. Nodes whose
 * screen shape is null are skipped.
 */
package com.daltevex.treeplot;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.concurrent.FutureTask;

/**
 * Paints the nodes of the tree plot.
 * <p/>
 *
 */
public class NodesTreePlotRenderer implements TreePlotRenderer {
    private final NodeRenderer nodeRenderer;

    /**
     * Constructor.
     * @param nodeRenderer The {@link NodeRenderer} use to render the nodes.
     */
    public NodesTreePlotRenderer(NodeRenderer nodeRenderer) {
        this.nodeRenderer = nodeRenderer;
    }

    public void paint(Graphics2D g2d, TreePlotView treePlotView, FutureTask future) {
        if (future == null || !future.isCancelled()) {
            TreePlotModel model = treePlotView.getModel();
            if (model != null) {
                Object node = model.getCurrentRoot();
                if (node != null) {
                    // Transient effects are turned off when printing and when drawing into Batik's
                    // SVG graphics; this flag reaches renderers as their enableAntiAliasing
                    // argument.
                    boolean enableSimulateTransient = !treePlotView.isPaintingForPrint() && !"org.apache.batik.svggen.SVGGraphics2D".equals(g2d.getClass().getCanonicalName());

                    // The current root itself is painted only when it lies below the model root
                    // and group-by mode is off.
                    if (!model.isRoot(node)) {
                        if (!treePlotView.getModel().getSettings().getGroupBy()) {
                            final Rectangle bounds = treePlotView.getScreenBounds(node);
                            Shape renderingShape = treePlotView.getScreenShape(node);
                            if (renderingShape != null) {
                                nodeRenderer.paintNode(g2d, treePlotView, node, bounds, renderingShape, enableSimulateTransient);
                            }
                        }
                    }
                    paintDescendants(g2d, model, treePlotView, node, 1, future, enableSimulateTransient);
                }
            }
        }

    }

    private void paintDescendants(Graphics2D g2d, TreePlotModel model, TreePlotView treePlotView, Object node, int depth, FutureTask future, boolean enableSimulateTransient) {
        // Depth 1 is the current root's children. For example, if the depth setting does not
        // display level 2, grandchildren are never reached.
        if ((future == null || !future.isCancelled()) &&
                model.getSettings().getDepth().display(depth)) { // If the maximum depth is reached don't paint anymore

            // All siblings are painted before any of their descendants, so deeper nodes are drawn
            // over the areas of their parents.
            for (Object child : model.getChildren(node)) {
                final Rectangle bounds = treePlotView.getScreenBounds(child);
                Shape renderingShape = treePlotView.getScreenShape(child);
                if (renderingShape != null) {
                    nodeRenderer.paintNode(g2d, treePlotView, child, bounds, renderingShape, enableSimulateTransient);
                }
            }

            // In group-by mode only the first level of children is painted.
            if (!treePlotView.getModel().getSettings().getGroupBy()) {
                depth++;
                for (Object child : model.getChildren(node)) {
                    paintDescendants(g2d, model, treePlotView, child, depth, future, enableSimulateTransient);
                }
            }
        }
    }
}
