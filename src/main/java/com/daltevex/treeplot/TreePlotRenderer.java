package com.daltevex.treeplot;

import java.awt.Graphics2D;
import java.util.concurrent.FutureTask;

/**
 * Paints one layer of a tree plot (grid, nodes, selection).
 */
public interface TreePlotRenderer {

    /**
     * @param future the background render this paint belongs to, or null; a cancelled one stops
     *               painting
     */
    void paint(Graphics2D g, TreePlotView view, FutureTask future);
}
