/*
 * Draws the background grid by handing a translated, clipped copy of the graphics to the view's x
 * and y guides, using the grid thickness and color from the model settings.
 */
package com.daltevex.treeplot;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.concurrent.FutureTask;

/**
 * Renders a simple grid on the background of the tree plot.
 * <p/>
 *
 */
public class GridTreePlotRenderer implements TreePlotRenderer {

    private final Color gridColor = new Color(230, 230, 230);
    private final boolean enabled = true;

    public void paint(Graphics2D g2d, TreePlotView view, FutureTask future) {
        float lineWidth = (float) (view.getModel().getSettings().getGridThickness().doubleValue());
        // A thickness of zero or less, or a null color, turns the grid off.
        if (lineWidth > 0) {
            Color color = view.getModel().getSettings().getGridColor();
            if (color != null) {
                Rectangle r = view.getBounds();
                // The copy is translated and clipped to the view's bounds and disposed after use,
                // so the stroke and color set here never reach the caller's graphics.
                Graphics2D g = (Graphics2D) g2d.create(r.x, r.y, r.width, r.height);
                g.setStroke(new BasicStroke(lineWidth));
                g.setColor(color);
                g.setRenderingHints(g2d.getRenderingHints());
                view.getXGuide().paintGuide(g, new Dimension(r.width, r.height));
                view.getYGuide().paintGuide(g, new Dimension(r.width, r.height));
                g.dispose();
            }
        }
    }
}
