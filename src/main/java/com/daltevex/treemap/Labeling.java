package com.daltevex.treemap;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Paints parent and leaf labels and reports how much space they take at the top and left of a
 * parent.
 */
public interface Labeling {

    /**
     * Gets the top space used by labels.
     * 
     * @param treeMapModel   the tree map model
     * @return the top space used by labels
     */
    int getTopSpace(TreeMapModel treeMapModel);

    /**
     * Gets the left space used by labels.
     *
     * @param treeMapModel   the tree map model
     * @return the left space used by labels
     */
    int getLeftSpace(TreeMapModel treeMapModel);

    /**
     * Subtract for rendering purposes.
     * <p/>
     * If you render an edge between every parent and child, the edge "x" will be rendered twice.
     * <pre>
     *  -------
     *  |  x  |
     * x|     |
     *  |-----|
     * </pre>
     * To avoid this artifact, the shape should be reduced. In the case of a rectangle, either the x or the y value needs
     * to be increased. The other value can be kept.
     *
     * @param node node
     */
    Shape subtract(TreeMapModel treeMapModel, Shape shape, Object node);

    /**
     * Paints a the label of a parent.
     *
     * @param g               the graphic context
     * @param availableRect   available rectangle
     * @param node   the TreeMapNode
     * @param treeMapView    the TreeMapView
     * @param nestingLevel       nesting level, zero-based
     * @param passes          number of Passes
     */
    void paintParent(Graphics2D g, Rectangle availableRect, Object node, TreeMapView treeMapView, int nestingLevel, int passes);

    /**
     * Paints a the label of a leaf..
     *
     * @param g               graphics context
     * @param shape           the leaf's shape
     * @param availableRect   available rectangle
     * @param object   the TreeMapNode
     * @param treeMapView    the TreeMapView
     */
    void paintLeaf(Graphics2D g, Shape shape, Rectangle availableRect, Object object, TreeMapView treeMapView);

    /**
     * Header spacing above a child inside its parent. Unlike getTopSpace, it is a float and also
     * depends on the view.
     */
    float getTopHeaderSpacing(Object parent, Object child, TreeMapView treeMapView, TreeMapModel treeMapModel);

}
