/*
 * Lays children out as bottom-aligned bars side by side across the rectangle. Each bar's height is
 * proportional to the child's size relative to the largest child. Children whose size is not
 * positive get a null shape and take no slot.
 */
package com.daltevex.treemap;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

public class BarAlgorithm extends AbstractAlgorithm {

    /**
     * The share of the total width given to gaps, split evenly among the positive-size bars.
     */
    private final double gapFraction;

    public BarAlgorithm() {
        this(0f);
    }

    public BarAlgorithm(double gapFraction) {
        this.gapFraction = gapFraction;
    }

    public Iterable iterator(TreeMapModel model, Object nodeValue) {
        return model.depthFirstIterator(nodeValue);
    }

    public boolean breadthFirstLayout(Shape shape, MutableTreeMapNode parent, MutableTreeMapNode[] children, double scale, int depth, int pass, TreeMapWorker worker) {
        final Rectangle2D r = shape.getBounds2D();
        double max = 0;
        int count = 0;
        for (MutableTreeMapNode node : children) {
            if (node.getSize() > max) {
                max = node.getSize();
            }
            if (node.getSize() > 0) {
                count++;
            }
        }
        // With a width of 100, a gapFraction of 0.2 and 4 positive children, each gap is 5 and
        // each bar is 20 wide. The first bar starts at minX+2.5, each next bar moves 25 to the
        // right, and the last ends at minX+97.5.
        double gap = r.getWidth() * gapFraction / count;
        double width = r.getWidth() * (1. - gapFraction) / count;
        double x = r.getMinX() + gap / 2;
        for (MutableTreeMapNode node : children) {
            if (node.getSize() > 0) {
                // The largest child fills the full height, and smaller ones scale linearly against
                // it.
                double h = r.getHeight() * node.getSize() / max;
                // The top is set to maxY minus h so that every bar stands on the bottom edge.
                node.setShape(new Rectangle2D.Double(x, r.getMaxY() - h, width, h));
                x += width + gap;
            } else {
                node.setShape(null);
            }
        }

        return false;
    }

    /**
     * Only rectangular areas are accepted.
     */
    public boolean isCompatible(Shape shape) {
        return shape instanceof Rectangle2D;
    }

    /**
     * Shorter bars leave empty space above them, so the area is not filled.
     */
    public boolean isSpaceFilling() {
        return false;
    }

    @Override
    public String toString() {
        return "Bar";
    }
}
