package com.daltevex.treemap;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Matrix layout: the children, in order, take the cells of a grid as close to square cells as the
 * parent allows; in its cell each child is a square whose area is its size relative to the largest
 * child, centered.
 */
public class MatrixAlgorithm extends AbstractAlgorithm {

    public boolean breadthFirstLayout(Shape shape, MutableTreeMapNode parent, MutableTreeMapNode[] children, double totalSize, int horizontal, int vertical, TreeMapWorker worker) {
        final Rectangle2D bounds = shape.getBounds2D();
        final int n = children.length;
        if (n == 0 || bounds.getWidth() <= 0 || bounds.getHeight() <= 0) {
            return false;
        }
        int columns = (int) Math.max(1, Math.round(Math.sqrt(n * bounds.getWidth() / bounds.getHeight())));
        columns = Math.min(columns, n);
        final int rows = (n + columns - 1) / columns;
        final double cellWidth = bounds.getWidth() / columns;
        final double cellHeight = bounds.getHeight() / rows;
        final double side = Math.min(cellWidth, cellHeight);
        double max = 0;
        for (MutableTreeMapNode child : children) {
            max = Math.max(max, child.getSize());
        }
        for (int i = 0; i < n; i++) {
            final double ratio = max > 0 ? Math.sqrt(children[i].getSize() / max) : 0;
            final double s = side * ratio;
            final double x = bounds.getX() + (i % columns) * cellWidth + (cellWidth - s) / 2;
            final double y = bounds.getY() + (i / columns) * cellHeight + (cellHeight - s) / 2;
            children[i].setShape(new Rectangle2D.Double(x, y, s, s));
        }
        return worker != null && worker.isCancelled();
    }

    public boolean isCompatible(Shape shape) {
        return shape instanceof Rectangle2D;
    }

    @Override
    public boolean isSpaceFilling() {
        return false;
    }

    @Override
    public String toString() {
        return "Matrix";
    }
}
