package com.daltevex.treemap;

import java.awt.Shape;

/**
 * getNestingWidth is the inset applied on each side. Implementations may return the shape
 * unchanged when it is too small, as FixedNesting does.
 */
public interface Nesting {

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
     * @param treeMapModel    the tree map model
     * @param shape           the shape
     * @param node            the node
     * @return the reduced shape if possible
     */
    Shape subtract(TreeMapModel treeMapModel, Shape shape, Object node, double getNestingWidth);
}
