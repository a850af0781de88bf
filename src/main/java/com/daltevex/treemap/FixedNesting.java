/*
 * Shrinks a non-root rectangular node by a fixed margin on every side. Root nodes, non-rectangular
 * shapes and rectangles too small for the margin come back unchanged.
 */
package com.daltevex.treemap;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

class FixedNesting implements Nesting {

    @Override
    public Shape subtract(TreeMapModel treeMapModel, Shape shape, Object node, double getNestingWidth) {
        if (treeMapModel.isRoot(node) || !(shape instanceof Rectangle2D)) {
            return shape;
        }

        Rectangle2D rect = (Rectangle2D) shape;

        // With a margin of 5, a rectangle is shrunk only when it is more than 11 wide and at least
        // 11 high. A 30x20 rectangle becomes 20x10, moved 5 right and 5 down.
        if (rect.getWidth() <= getNestingWidth * 2 + 1 ||
                rect.getHeight() < getNestingWidth * 2 + 1) {
            return shape;
        } else {
            return new Rectangle2D.Double(
                    rect.getX() + getNestingWidth,
                    rect.getY() + getNestingWidth,
                    rect.getWidth() - getNestingWidth * 2,
                    rect.getHeight() - getNestingWidth * 2
            );
        }
    }

    @Override
    public String toString() {
        return "Fixed";
    }

}
