/*
 * Cuts a rectangle into consecutive slices, one per child in array order. Each slice gets a share
 * of the width or height in proportion to the child's size.
 */
package com.daltevex.treemap;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Slice and dice: the children cut their parent into slices in order, across the width on even
 * levels and across the height on odd levels.
 */
public class SliceAndDiceAlgorithm extends AbstractAlgorithm {

    public boolean breadthFirstLayout(Shape shape, MutableTreeMapNode parent, MutableTreeMapNode[] children, double totalSize, int horizontal, int vertical, TreeMapWorker worker) {
        final Rectangle2D bounds = shape.getBounds2D();
        // A null parent counts as an even level, so the root's children are sliced across the
        // width.
        final boolean vertically = parent != null && parent.getLevel() % 2 == 1;
        double offset = 0;
        for (MutableTreeMapNode child : children) {
            // With totalSize 0, every child gets a zero-area slice at the start. Sizes 1 and 3
            // across a width of 100 give x 0-25 and 25-100.
            final double share = totalSize > 0 ? child.getSize() / totalSize : 0;
            if (vertically) {
                child.setShape(new Rectangle2D.Double(bounds.getX(), bounds.getY() + offset * bounds.getHeight(), bounds.getWidth(), share * bounds.getHeight()));
            } else {
                child.setShape(new Rectangle2D.Double(bounds.getX() + offset * bounds.getWidth(), bounds.getY(), share * bounds.getWidth(), bounds.getHeight()));
            }
            offset += share;
        }
        // Cancellation is checked only after every child has been placed, and true means
        // cancelled.
        return worker != null && worker.isCancelled();
    }

    public boolean isCompatible(Shape shape) {
        return shape instanceof Rectangle2D;
    }

    @Override
    public String toString() {
        return "Slice and Dice";
    }
}
