package com.daltevex.treemap;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Binary tree layout: the children, in order, are split into two halves by number, each half
 * gets a part of the rectangle proportional to its size (cut across the longer side), and each
 * half is split again the same way.
 */
public class BinaryTreeAlgorithm extends AbstractAlgorithm {

    public boolean breadthFirstLayout(Shape shape, MutableTreeMapNode parent, MutableTreeMapNode[] children, double totalSize, int horizontal, int vertical, TreeMapWorker worker) {
        layout(children, 0, children.length, shape.getBounds2D());
        return worker != null && worker.isCancelled();
    }

    /**
     * The index at which the nodes from start to end are split.
     */
    protected int splitIndex(MutableTreeMapNode[] nodes, int start, int end) {
        return start + (end - start) / 2;
    }

    void layout(MutableTreeMapNode[] nodes, int start, int end, Rectangle2D bounds) {
        if (end - start <= 0) {
            return;
        }
        if (end - start == 1) {
            nodes[start].setShape(bounds);
            return;
        }
        final int split = Math.max(start + 1, Math.min(end - 1, splitIndex(nodes, start, end)));
        final double total = sum(nodes, start, end);
        final double share = total > 0 ? sum(nodes, start, split) / total : (double) (split - start) / (end - start);
        if (bounds.getWidth() >= bounds.getHeight()) {
            final double w = bounds.getWidth() * share;
            layout(nodes, start, split, new Rectangle2D.Double(bounds.getX(), bounds.getY(), w, bounds.getHeight()));
            layout(nodes, split, end, new Rectangle2D.Double(bounds.getX() + w, bounds.getY(), bounds.getWidth() - w, bounds.getHeight()));
        } else {
            final double h = bounds.getHeight() * share;
            layout(nodes, start, split, new Rectangle2D.Double(bounds.getX(), bounds.getY(), bounds.getWidth(), h));
            layout(nodes, split, end, new Rectangle2D.Double(bounds.getX(), bounds.getY() + h, bounds.getWidth(), bounds.getHeight() - h));
        }
    }

    public boolean isCompatible(Shape shape) {
        return shape instanceof Rectangle2D;
    }

    @Override
    public String toString() {
        return "Binary Tree";
    }
}
