/*
 * Declares what a layout strategy provides: its mutable properties, the order in which it visits
 * the model's nodes, hooks named for the start and finish of a layout, and depth-first and
 * breadth-first placement of a parent's children inside a shape. The boolean queries tell callers
 * which shapes it accepts and what rendering features it supports.
 */
package com.daltevex.treemap;

import com.daltevex.properties.MutableProperties;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

public interface Algorithm {

    public MutableProperties getProperties();

    Iterable iterator(TreeMapModel model, Object root);

    void startLayout(Rectangle2D rectangle, TreeMapModel treeMapModel, Object root, TreeMapWorker worker);

    boolean depthFirstLayout(Shape shape, MutableTreeMapNode parent, MutableTreeMapNode[] children, double scale, int depth, int height, TreeMapWorker worker);

    boolean breadthFirstLayout(Shape shape, MutableTreeMapNode parent, MutableTreeMapNode[] children, double scale, int depth, int height, TreeMapWorker worker);

    void finishLayout(Rectangle2D rectangle, TreeMapModel treeMapModel, Object root);

    boolean isCompatible(Shape shape);

    boolean isRenderingLeafLabelsSupported();

    boolean isRenderingParentLabelSupported();

    boolean isColorParent();

    boolean isChildContained();

    boolean isSpaceFilling();
}
