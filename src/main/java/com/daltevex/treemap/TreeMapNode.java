package com.daltevex.treemap;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * A node of a treemap.
 *
 */
public interface TreeMapNode {

    /**
     * Returns the size value of this node.
     *
     * @return size value
     */
    public double getSize();

    /**
     * Returns the shape of this treemap node.
     *
     * @return the shape
     */
    public Shape getShape();

    /**
     * Returns the shape of this treemap node where any nested child treemaps are on one side.
     *
     * @return the shape
     */
    public Shape getNestedShape();

    /**
     * Returns the bounds of this treemap node.
     *
     * @return the bounds
     */
    public Rectangle2D getBounds();

    /**
     * Returns the level of this node.
     *
     * @return the level
     */
    public int getLevel();

    /**
     * Returns the field that this node is grouped by.
     *
     * @return the treemap field that this node is grouped by.
     */
    public TreeMapField getGroupByField();

    /**
     * Returns the children field that the children of this node are grouped by.
     *
     * @return the treemap field that the children of this node are grouped by.
     */
    public TreeMapField getChildrenGroupByField();

    /**
     * Returns whether this node is a leaf node.
     * @return true if this is a leaf node.
     */
    public boolean isLeaf();

}
