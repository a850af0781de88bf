/*
 * Paints a tree plot view straight onto the given graphics in one pass: the progressive renderers,
 * then the regular renderers, then painted or printed tooltips, a dashed rubber band and an
 * optional timing label. It keeps no offscreen buffer and starts no render task, so all drawing in
 * paint happens on the calling thread.
 */
package com.daltevex.plaf.basic;

import com.daltevex.plaf.TreePlotUI;
import com.daltevex.treemap.TreeMapToolTip;
import com.daltevex.treeplot.TreePlotRenderer;
import com.daltevex.treeplot.TreePlotView;
import com.daltevex.utils.ConcurrentUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.util.concurrent.ExecutorService;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;

public class BasicTreePlotUI extends TreePlotUI {

    private final boolean enableProgressive = false;
    private boolean progressiveEnabled = true;
    /**
     * Stamps tooltip components onto the graphics without adding them to the view's hierarchy.
     */
    private final CellRendererPane rendererPane;

    public BasicTreePlotUI() {
        super();
        rendererPane = new CellRendererPane();
    }

    /**
     * Named after the runtime class's simple name through getSelf; this initializer runs before
     * the constructor body.
     */
    private final ExecutorService executor = ConcurrentUtils.newFixedThreadPool(getSelf().getClass().getSimpleName(), 0, 1);

    @Override
    public void paint(Graphics g, JComponent c) {
        final TreePlotView view = (TreePlotView) c;
        final long startTime = System.currentTimeMillis();
        final Graphics2D graphics2D = (Graphics2D) g;
        final Dimension size = view.getSize();
        if (view.getRenderingHints() != null) {
            graphics2D.setRenderingHints(view.getRenderingHints());
        }
        // Runtimes without isPaintingForPrint raise NoSuchMethodError, which is swallowed, and the
        // paint is treated as on-screen.
        boolean isPaintingForPrint = false;
        try {
            isPaintingForPrint = view.isPaintingForPrint();
        } catch (NoSuchMethodError e) {
            // OK
        }
        // Progressive renderers draw directly here with a null third argument, the slot where
        // BasicTreeMapUI passes its render task.
        for (TreePlotRenderer renderer : view.getProgressiveRenderers()) {
            renderer.paint(graphics2D, view, null);
        }
        for (TreePlotRenderer renderer : view.getRenderers()) {
            renderer.paint(graphics2D, view, null);
        }

        final TreeMapToolTip toolTip = view.getToolTip();
        if (toolTip != null) {
            // Painted-type tooltips, and every tooltip when printing, are stamped at their popup
            // location and preferred size; a null location or size skips the tooltip.
            if (isPaintingForPrint || toolTip.getType() == TreeMapToolTip.ToolTipType.Painted) {
                final Point location = toolTip.getPopupLocation();
                final Dimension tipSize = toolTip.getPreferredSize();
                if (location != null && tipSize != null) {
                    rendererPane.paintComponent(graphics2D, toolTip, view, location.x, location.y, tipSize.width, tipSize.height);
                }
            }
        }
        final TreeMapToolTip selectionToolTip = view.getSelectionToolTip();
        if (selectionToolTip != null) {
            if (isPaintingForPrint || selectionToolTip.getType() == TreeMapToolTip.ToolTipType.Painted) {
                // The selection tooltip uses its preferred location rather than its popup
                // location.
                final Point location = selectionToolTip.getPreferredLocation();
                final Dimension tipSize = selectionToolTip.getPreferredSize();
                if (location != null && tipSize != null) {
                    rendererPane.paintComponent(graphics2D, selectionToolTip, view, location.x, location.y, tipSize.width, tipSize.height);
                }
            }
        }

        // Dashed outline of 10 on, 2 off, 2 on, 2 off; the old stroke is restored afterwards.
        if (view.getRubberband() != null) {
            graphics2D.setColor(Color.black);
            final float[] dashPattern = {10f, 2f, 2f, 2f};
            final BasicStroke dashed = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, dashPattern, 0);
            final Stroke oldStroke = graphics2D.getStroke();
            graphics2D.setStroke(dashed);
            graphics2D.draw(view.getRubberbandScreen());
            graphics2D.setStroke(oldStroke);
        }

        if (view.isShowTiming()) {
            graphics2D.setColor(Color.red);
            // Shows how long this paint call took, 5 px in from the left and bottom edges.
            graphics2D.drawString(System.currentTimeMillis() - startTime + " milliseconds", 5, view.getSize().height - 5);
        }
    }

    /**
     * Lets the executor field initializer read the runtime class name.
     */
    private BasicTreePlotUI getSelf() {
        return this;
    }

}
