/*
 * Children are sorted by size and then laid out in strips: while the remaining rectangle is at
 * least as wide as tall, a column is cut from its left edge, otherwise a row is cut from its
 * bottom. Each strip takes nodes greedily until the next one would raise the worst aspect ratio.
 * layoutNodes, layoutColumn and layoutRow share one rectangle, which shrinks in place after every
 * strip. Node sizes are used directly as areas in the rectangle's units.
 */
package com.daltevex.treemap.v3.settings.algorithm;

import com.daltevex.treemap.AbstractAlgorithm;
import com.daltevex.treemap.MutableTreeMapNode;
import com.daltevex.treemap.TreeMapNode;
import com.daltevex.treemap.TreeMapWorker;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * A squarified treemap layout that fills the bounds column by column or row by row, largest nodes first.
 */
class RandelhoferSquarifiedAlgorithm extends AbstractAlgorithm {

    /**
     * Computes the layout for all children of the specified shape.
     *
     * @param shape        The shape.
     * @param parent       The parent.
     * @param children     The children.
     * @return always false
     */
    public boolean breadthFirstLayout(Shape shape, MutableTreeMapNode parent, MutableTreeMapNode[] children, double value, int numLevels, int parentIndex, TreeMapWorker treeMapWorker) {
        Rectangle2D bounds = shape.getBounds2D();
        // Copied into a mutable rectangle because the strip methods shrink it in place.
        final Rectangle2D.Double rect = new Rectangle2D.Double(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());

        ArrayList nodeList = new ArrayList(Arrays.asList(children));
        // Sort by descending size
        Collections.sort(nodeList, new Comparator<TreeMapNode>() {
            private int order = -1;

            public int compare(TreeMapNode o1, TreeMapNode o2) {
                double difference = o1.getSize() - o2.getSize();
                if (difference < 0) {
                    // With order -1, a smaller o1 returns 1 and sorts after o2, giving descending
                    // size; equal sizes keep their input order because the sort is stable.
                    return -order;
                }
                if (difference > 0) {
                    return order;
                }

                return 0;
            }
        });

        layoutNodes(nodeList, 0, rect);

        return false;
    }

    private void layoutNodes(ArrayList nodeList, int start, Rectangle2D.Double rect) {
        // Each strip call returns an index at least one past start, so the loop always ends.
        while (start < nodeList.size()) {
            if (rect.width >= rect.height) {
                start = layoutColumn(nodeList, start, rect);
            } else {
                start = layoutRow(nodeList, start, rect);
            }
        }
    }

    private int layoutColumn(ArrayList nodeList, int start, Rectangle2D.Double rect) {
        // The first node's ratio alone is the baseline that the growing column must not exceed.
        double prevWorstAspectRatio = worstAspectRatio(nodeList, start, start, rect.height);
        double colWidth = ((MutableTreeMapNode) nodeList.get(start)).getSize();
        int i = start + 1;

        while (true) {
            if (i >= nodeList.size()) {
                break;
            }

            double worstAspectRatio = worstAspectRatio(nodeList, start, i, rect.height);

            // The column stops before a node that raises the worst ratio, and a tie still adds it.
            // Example: height 4 with areas 8 then 4 gives 2 for the first node alone, but
            // max(128/144, 144/64) = 2.25 with both, so the column keeps one node.
            if (worstAspectRatio > prevWorstAspectRatio) {
                break;
            }

            prevWorstAspectRatio = worstAspectRatio;
            colWidth += ((MutableTreeMapNode) nodeList.get(i)).getSize();
            i++;
        }

        double y = rect.y;
        // Dividing the summed areas by the height gives the column width; each node's height is
        // then its area over that width, stacked downward from the top.
        colWidth /= rect.height;

        for (int j = start; j < i; j++) {
            MutableTreeMapNode node = (MutableTreeMapNode) nodeList.get(j);

            final Rectangle2D.Double subrect = new Rectangle2D.Double();
            subrect.width = colWidth;
            subrect.height = node.getSize() / colWidth;
            subrect.x = rect.x;
            subrect.y = y;

            node.setShape(subrect);

            y += subrect.height;
        }

        rect.x += colWidth;
        rect.width -= colWidth;

        return i;
    }

    private int layoutRow(ArrayList nodeList, int start, Rectangle2D.Double rect) {
        double prevWorstAspectRatio = worstAspectRatio(nodeList, start, start, rect.width);
        double rowHeight = ((MutableTreeMapNode) nodeList.get(start)).getSize();
        int i = start + 1;

        while (true) {
            if (i >= nodeList.size()) {
                break;
            }

            double worstAspectRatio = worstAspectRatio(nodeList, start, i, rect.width);

            if (worstAspectRatio > prevWorstAspectRatio) {
                break;
            }

            prevWorstAspectRatio = worstAspectRatio;
            rowHeight += ((MutableTreeMapNode) nodeList.get(i)).getSize();
            i++;
        }

        double x = rect.x;
        rowHeight /= rect.width;

        for (int j = start; j < i; j++) {
            MutableTreeMapNode node = (MutableTreeMapNode) nodeList.get(j);

            final Rectangle2D.Double subrect = new Rectangle2D.Double();
            subrect.height = rowHeight;
            subrect.width = node.getSize() / rowHeight;
            subrect.x = x;
            // Rows are placed at the bottom of the remaining rectangle, so successive rows stack
            // upward and only the height shrinks.
            subrect.y = rect.y + rect.height - rowHeight;

            node.setShape(subrect);

            x += subrect.width;
        }

        rect.height -= rowHeight;

        return i;
    }

    /**
     * Worst ratio for the nodes from start through end inclusive, laid along a side of the given
     * length: the largest node bounds one term and the smallest the other. A zero-size node makes
     * the second term infinite, which normally closes the strip.
     */
    private double worstAspectRatio(ArrayList nodeList, int start, int end, double side) {
        double sum = 0;
        double max = -Double.MAX_VALUE;
        double min = Double.MAX_VALUE;

        for (int i = start; i <= end; i++) {
            double area = ((MutableTreeMapNode) nodeList.get(i)).getSize();
            sum += area;
            max = Math.max(max, area);
            min = Math.min(min, area);
        }

        return Math.max((side * side * max) / (sum * sum), (sum * sum) / (side * side * min));
    }

    /**
     * Checks if the specified Shape is compatible with this Algorithm.
     *
     * @param shape The shape.
     */
    public boolean isCompatible(Shape shape) {
        return shape instanceof Rectangle2D;
    }

    /**
     * Label returned by toString.
     */
    String describe() {
        return "Squarified (Alternate)";
    }

    @Override
    public String toString() {
        return describe();
    }
}
