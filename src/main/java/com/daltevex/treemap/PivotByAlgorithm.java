/*
 * Lays out children recursively while keeping their order. layout picks a pivot with the chosen
 * Pivot and gives the children before it a slice across the longer side. It then tries every run
 * of children after the pivot, using pivotAspectRatio to predict which run keeps the pivot's
 * rectangle closest to a square. The pivot and that run share one slice, stacked the other way,
 * and the children after it take the last slice. Each slice is laid out by the same recursion.
 * Shapes are written straight onto the nodes, and cancellation is checked only after the whole
 * layout.
 */
package com.daltevex.treemap;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Ordered pivot layout: a pivot child is chosen; the children before it fill a part of the
 * rectangle (cut across its longer side); the pivot and the children right after it that keep
 * the pivot closest to a square share a second part, the remaining children a third part; each
 * part is laid out again the same way. Children keep their order.
 */
public class PivotByAlgorithm extends AbstractAlgorithm {

    /**
     * How the pivot is chosen among the children from start to end.
     */
    public interface Pivot {
        int select(MutableTreeMapNode[] nodes, int start, int end);
    }

    /**
     * The child at which the sizes split into two halves closest to equal.
     */
    public static class SplitSize implements Pivot {
        public int select(MutableTreeMapNode[] nodes, int start, int end) {
            // Returns the first index where the running sum reaches half the total. For sizes 1,
            // 2, 3, 4 the half is 5, the running sums are 1, 3 and 6, so index 2 is chosen.
            final double half = sum(nodes, start, end) / 2;
            double sum = 0;
            for (int i = start; i < end; i++) {
                sum += nodes[i].getSize();
                if (sum >= half) {
                    return i;
                }
            }
            // Used when the running sum never reaches half.
            return end - 1;
        }

        @Override
        public String toString() {
            return "Split Size";
        }
    }

    /**
     * The biggest child.
     */
    public static class Biggest implements Pivot {
        public int select(MutableTreeMapNode[] nodes, int start, int end) {
            // Ties keep the earliest child.
            int biggest = start;
            for (int i = start + 1; i < end; i++) {
                if (nodes[i].getSize() > nodes[biggest].getSize()) {
                    biggest = i;
                }
            }
            return biggest;
        }

        @Override
        public String toString() {
            return "Size";
        }
    }

    /**
     * The middle child.
     */
    public static class Middle implements Pivot {
        public int select(MutableTreeMapNode[] nodes, int start, int end) {
            // For example, start 2 and end 7 give index 4.
            return start + (end - start) / 2;
        }

        @Override
        public String toString() {
            return "Middle";
        }
    }

    private final Pivot pivot;

    public PivotByAlgorithm() {
        this(new SplitSize());
    }

    public PivotByAlgorithm(Pivot pivot) {
        this.pivot = pivot;
    }

    public boolean breadthFirstLayout(Shape shape, MutableTreeMapNode parent, MutableTreeMapNode[] children, double totalSize, int horizontal, int vertical, TreeMapWorker worker) {
        // The whole child array is the first range; nesting and spacing are left to the caller's
        // shape.
        layout(children, 0, children.length, shape.getBounds2D());
        return worker != null && worker.isCancelled();
    }

    private void layout(MutableTreeMapNode[] nodes, int start, int end, Rectangle2D bounds) {
        final int count = end - start;
        // An empty range, such as no children before the pivot, takes no space.
        if (count <= 0) {
            return;
        }
        // A single child takes the whole rectangle.
        if (count == 1) {
            nodes[start].setShape(bounds);
            return;
        }
        final double total = sum(nodes, start, end);
        // When every size is zero, each child gets a zero-size rectangle at the corner, which
        // avoids dividing by a zero total.
        if (total <= 0) {
            for (int i = start; i < end; i++) {
                nodes[i].setShape(new Rectangle2D.Double(bounds.getX(), bounds.getY(), 0, 0));
            }
            return;
        }
        final int p = pivot.select(nodes, start, end);
        // A square counts as wide, so it is split left to right.
        final boolean wide = bounds.getWidth() >= bounds.getHeight();

        // R1: the children before the pivot
        final double share1 = sum(nodes, start, p) / total;
        final Rectangle2D r1;
        final Rectangle2D rest;
        if (wide) {
            // For sizes 1, 2, 3, 4 with the pivot at index 2, share1 is 3/10, so in a 100 by 50
            // rectangle R1 is 30 wide.
            final double w = bounds.getWidth() * share1;
            r1 = new Rectangle2D.Double(bounds.getX(), bounds.getY(), w, bounds.getHeight());
            rest = new Rectangle2D.Double(bounds.getX() + w, bounds.getY(), bounds.getWidth() - w, bounds.getHeight());
        } else {
            final double h = bounds.getHeight() * share1;
            r1 = new Rectangle2D.Double(bounds.getX(), bounds.getY(), bounds.getWidth(), h);
            rest = new Rectangle2D.Double(bounds.getX(), bounds.getY() + h, bounds.getWidth(), bounds.getHeight() - h);
        }
        layout(nodes, start, p, r1);

        // the pivot and L2 share one part of the rest, L3 the other; L2 is chosen so that the pivot
        // is closest to a square
        final double restTotal = sum(nodes, p, end);
        int bestSplit = p + 1;
        double bestRatio = Double.POSITIVE_INFINITY;
        // Split runs from just after the pivot (no L2) up to end (no L3). The strict comparison
        // keeps the shorter run on ties. Continuing the example, the rest is 70 by 50 with total
        // 7: the pivot alone would be 30 by 50 (ratio 1.67), while the pivot with the last child
        // would be 70 by 21.4 (ratio 3.27), so the pivot stands alone.
        for (int split = p + 1; split <= end; split++) {
            final double ratio = pivotAspectRatio(nodes, p, split, restTotal, rest, wide);
            if (ratio < bestRatio) {
                bestRatio = ratio;
                bestSplit = split;
            }
        }
        // With a zero remaining total the pivot's slice takes all of the rest.
        final double sharePivotAndL2 = restTotal > 0 ? sum(nodes, p, bestSplit) / restTotal : 1;
        final Rectangle2D rp2;
        final Rectangle2D r3;
        if (wide) {
            final double w = rest.getWidth() * sharePivotAndL2;
            rp2 = new Rectangle2D.Double(rest.getX(), rest.getY(), w, rest.getHeight());
            r3 = new Rectangle2D.Double(rest.getX() + w, rest.getY(), rest.getWidth() - w, rest.getHeight());
        } else {
            final double h = rest.getHeight() * sharePivotAndL2;
            rp2 = new Rectangle2D.Double(rest.getX(), rest.getY(), rest.getWidth(), h);
            r3 = new Rectangle2D.Double(rest.getX(), rest.getY() + h, rest.getWidth(), rest.getHeight() - h);
        }
        final double pivotAndL2 = sum(nodes, p, bestSplit);
        final double sharePivot = pivotAndL2 > 0 ? nodes[p].getSize() / pivotAndL2 : 1;
        // The pivot comes first inside its slice, stacked across the other direction: on top in a
        // wide rectangle, at the left in a tall one. L2 fills the remainder.
        if (wide) {
            final double h = rp2.getHeight() * sharePivot;
            nodes[p].setShape(new Rectangle2D.Double(rp2.getX(), rp2.getY(), rp2.getWidth(), h));
            layout(nodes, p + 1, bestSplit, new Rectangle2D.Double(rp2.getX(), rp2.getY() + h, rp2.getWidth(), rp2.getHeight() - h));
        } else {
            final double w = rp2.getWidth() * sharePivot;
            nodes[p].setShape(new Rectangle2D.Double(rp2.getX(), rp2.getY(), w, rp2.getHeight()));
            layout(nodes, p + 1, bestSplit, new Rectangle2D.Double(rp2.getX() + w, rp2.getY(), rp2.getWidth() - w, rp2.getHeight()));
        }
        // L3 is laid out last, in whatever is left after the pivot's slice.
        layout(nodes, bestSplit, end, r3);
    }

    /**
     * Predicts the pivot's rectangle for a given split without building it, using the same
     * proportions as layout. The result is the longer side over the shorter, so 1 is a square.
     */
    private static double pivotAspectRatio(MutableTreeMapNode[] nodes, int p, int split, double restTotal, Rectangle2D rest, boolean wide) {
        if (restTotal <= 0) {
            return Double.POSITIVE_INFINITY;
        }
        final double part = sum(nodes, p, split);
        final double sharePivot = part > 0 ? nodes[p].getSize() / part : 1;
        final double w;
        final double h;
        if (wide) {
            w = rest.getWidth() * part / restTotal;
            h = rest.getHeight() * sharePivot;
        } else {
            w = rest.getWidth() * sharePivot;
            h = rest.getHeight() * part / restTotal;
        }
        if (w <= 0 || h <= 0) {
            // A zero-width or zero-height pivot scores as infinitely bad, so any real rectangle is
            // preferred.
            return Double.POSITIVE_INFINITY;
        }
        return Math.max(w / h, h / w);
    }

    public boolean isCompatible(Shape shape) {
        return shape instanceof Rectangle2D;
    }

    @Override
    public String toString() {
        // The name carries the pivot's name, for example "Pivot by Split Size".
        return "Pivot by " + pivot;
    }
}
