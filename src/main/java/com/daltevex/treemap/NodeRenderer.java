package com.daltevex.treemap;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Paints one kind of node (leaves, parent backgrounds, borders, headers, highlights) in the passes
 * of the rendering.
 */
public interface NodeRenderer {

    int getPasses(TreeMapModel model);

    Iterable getOrder(TreeMapView view, Object root, int pass);

    boolean shouldPaint(TreeMapView view, Object node);

    void paintNode(Graphics2D g, TreeMapView view, Object node, int pass, int passes, Rectangle bounds, Shape shape);
}
