/*
 * Lays out a group of treemap nodes as rectangles that try to stay near-square inside a
 * rectangular bound. breadthFirstLayout hands the bounding box to layoutNodes. layoutNodes grows a
 * strip of nodes along the container's longer side while the normalized aspect ratio does not get
 * worse, passes the strip to layoutRow and recurses on the leftover rectangle. layoutRow sets each
 * node's shape by splitting its strip in proportion to node size. Sizes are used as fractions of
 * their range's sum, so a zero sum gives NaN geometry.
 */
package com.daltevex.treemap.v3.settings.algorithm;

import com.daltevex.treemap.AbstractAlgorithm;
import com.daltevex.treemap.MutableTreeMapNode;
import com.daltevex.treemap.TreeMapNode;
import com.daltevex.treemap.TreeMapWorker;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Implements the Squarified Treemap algorithm.
 *
 */
class OriginalSquarifiedAlgorithm extends AbstractAlgorithm {

    /**
     * Orientation and packing codes; only ASCENDING changes placement, in layoutRow.
     */
    protected static final int VERTICAL = 0;
    protected static final int HORIZONTAL = 1;
    protected static final int ASCENDING = 0;
    protected static final int DESCENDING = 1;

    /**
     * Writes shapes into groupV and returns false whatever the layout produced.
     */
    @Override
    public boolean breadthFirstLayout(Shape bounds, MutableTreeMapNode parent, MutableTreeMapNode[] groupV, double frameWidth, int predictedGroupDepth, int maxDisplayDepth, TreeMapWorker worker) {
        Rectangle2D r = bounds.getBounds2D();

        layoutNodes(groupV, 0, groupV.length - 1, r);
        return false;
    }

    void layoutNodes(MutableTreeMapNode[] nodes, int start, int end, Rectangle2D container) {
        // Raises end to at least nodes.length, so the range always reaches the array's end
        // whatever end was passed.
        end = Math.max(end, nodes.length);

        if (start >= end) {
            return;
        }

        // With one node left, it takes the whole remaining container.
        if (end - start < 2) {
            layoutRow(nodes, start, end, container,
                    container.getWidth() >= container.getHeight() ? HORIZONTAL : VERTICAL, ASCENDING);
            return;
        }

        double x = container.getX();
        double y = container.getY();
        double dx = container.getWidth();
        double dy = container.getHeight();

        double sum = sum(nodes, start, end);
        int k = start;
        double sum1 = nodes[start].getSize() / sum;
        double sum2 = sum1;
        // A tall container gets a full-width row of height dy * sum2, and the rest continues below
        // it; otherwise a full-height column of width dx * sum2, with the rest to its right.
        if (dx < dy) {
            // horizontal
            while (k < end) {
                double worst1 = normalizedRatio(dy, dx, sum1, sum2);
                double i = nodes[k].getSize() / sum;
                double worst2 = normalizedRatio(dy, dx, sum1, sum2 + i);

                // Stops growing the strip once adding the next node would make the ratio worse
                // than it is now.
                if (worst2 > worst1) {
                    break;
                }
                k++;
                sum2 += i;
            }
            layoutRow(nodes, start, k + 1, new Rectangle2D.Double(x, y, dx, dy * sum2),
                      container.getWidth() >= container.getHeight() ? HORIZONTAL : VERTICAL, ASCENDING);
            layoutNodes(nodes, k + 1, end, new Rectangle2D.Double(x, y + dy * sum2, dx, dy * (1.0 - sum2)));
            return;
        } else {
            // vertical
            while (k < end) {
                double worst1 = normalizedRatio(dx, dy, sum1, sum2);
                double i = nodes[k].getSize() / sum;
                double worst2 = normalizedRatio(dx, dy, sum1, sum2 + i);

                if (worst2 > worst1) {
                    break;
                }
                k++;
                sum2 += i;
            }
            layoutRow(nodes, start, k + 1, new Rectangle2D.Double(x, y, dx * sum2, dy),
                      container.getWidth() >= container.getHeight() ? HORIZONTAL : VERTICAL, ASCENDING);
            layoutNodes(nodes, k + 1, end, new Rectangle2D.Double(x + dx * sum2, y, dx * (1.0 - sum2), dy));
            return;
        }
    }

    /**
     * Equals w * t² / (h * s). For example, w=4, h=2, s=0.25 and t=0.5 give 2 / 1 = 2.
     */
    private double aspectRatio(double w, double h, double s, double t)
    {
        return w * t / (h * s / t);
    }

    private double normalizedRatio(double w, double h, double s, double t)
    {
        double ar = aspectRatio(w, h, s, t);
        // Folds ratios below 1 onto their reciprocal, so 0.5 and 2 both score 2.
        return ar < 1 ? 1.0 / ar : ar;
    }

    /**
     * Bubble-sorts a copy of the array by size, largest first. Because it swaps only on strict
     * less-than, equal sizes keep their order. An empty input returns an empty array.
     */
    public TreeMapNode[] sortDescending(MutableTreeMapNode[] children) {
        TreeMapNode[] sorted = new TreeMapNode[children.length];
        System.arraycopy(children, 0, sorted, 0, children.length);
        boolean swapped = true;
        TreeMapNode tmp;
        int length = sorted.length;
        while (swapped) {
            swapped = false;
            for (int i = 0; i < length - 1; i++) {
                if (sorted[i].getSize() < sorted[i + 1].getSize()) {
                    tmp = sorted[i];
                    sorted[i] = sorted[i + 1];
                    sorted[i + 1] = tmp;
                    swapped = true;
                }
            }
        }
        return sorted;
    }

    void layoutRow(MutableTreeMapNode[] nodes, int start, int end, Rectangle2D container, int facetAlignment, int packAlignment) {
        end = Math.min(nodes.length, end);

        double sum = sum(nodes, start, end);
        double s = 0;
        // The strip's own shape picks the split direction.
        boolean layoutVertical = container.getWidth() < container.getHeight();
        for (int i = start; i < end; i++) {
            Rectangle2D.Double rectangle = new Rectangle2D.Double();
            double t = nodes[i].getSize() / sum;
            if (layoutVertical) {
                rectangle.x = container.getX();
                rectangle.width = container.getWidth();
                if (packAlignment == ASCENDING) {
                    rectangle.y = container.getY() + container.getHeight() * s;
                } else {
                    // DESCENDING packs from the far edge. With a height of 100 and sizes 1 and 3,
                    // the first node starts at 75 with height 25, and the second starts at 0.
                    rectangle.y = container.getY() + container.getHeight() * (1.0 - s - t);
                }
                rectangle.height = container.getHeight() * t;
            } else {
                rectangle.y = container.getY();
                rectangle.height = container.getHeight();
                if (packAlignment == ASCENDING) {
                    rectangle.x = container.getX() + container.getWidth() * s;
                } else {
                    rectangle.x = container.getX() + container.getWidth() * (1.0 - s - t);
                }
                rectangle.width = container.getWidth() * t;
            }
            nodes[i].setShape(rectangle);
            // s is the running fraction already used, so each node starts where the previous one
            // ended.
            s += t;
        }
    }

    @Override
    public boolean isCompatible(Shape shape) {
        // Accepts only Rectangle2D bounds, because layout works on getBounds2D coordinates.
        return shape instanceof Rectangle2D;
    }


    String getName() {
        return "Squarified (Original)";
    }

    @Override
    public String toString() {
        return getName();
    }
}
