/*
 * Lets a treemap view hand all painting of nodes, parents, borders, backgrounds, labels and
 * highlights to one pluggable style. The same style also supplies the shape a node is drawn in and
 * a parent's nesting background. Passes are numbered across getPasses(model), and the background
 * and label methods also receive the total pass count.
 */
package com.daltevex.treemap;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * How the nodes of a treemap are painted (flat, cushion, ...). Painting runs in passes; each pass
 * visits the nodes in the order getOrder gives.
 */
public interface Rendering {

    int getPasses(TreeMapModel model);

    Iterable getOrder(TreeMapView view, Object root, int pass);

    void paintNode(Graphics2D g, TreeMapView view, Object node, int pass, Rectangle bounds, Shape shape);

    void paintBorder(Graphics2D g, TreeMapView view, Object node, int pass, Rectangle bounds, Shape shape);

    void paintBackground(Graphics2D g, TreeMapView view, Object node, int pass, int passes, Rectangle bounds, Shape shape);

    void paintLabel(Graphics2D g, TreeMapView view, Object node, int pass, int passes, Rectangle bounds, Shape shape);

    void paintParent(Graphics2D g, TreeMapView view, Object parent, int pass, Rectangle bounds, Shape shape);

    /**
     * Unlike the other paint methods, this one gets the model rather than the view, and no pass
     * number.
     */
    void paintParentBorder(Graphics2D g, Object parent, Rectangle bounds, Shape shape, TreeMapModel model);

    void paintParentHighlight(Graphics2D g, TreeMapView view, Object parent, int pass, Rectangle bounds, Shape shape);

    Shape getRenderedShape(TreeMapView view, TreeMapModel model, Object node, Shape shape);

    Color getNestingBackground(Object parent, TreeMapModel model);
}
