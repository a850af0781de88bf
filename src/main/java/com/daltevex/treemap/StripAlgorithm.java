/*
 * Lays children out in horizontal strips stacked down from the top of the bounds, each strip
 * spanning the full width. A greedy pass grows each strip while its average aspect ratio does not
 * rise, and each child then takes the width matching its share of the strip. The method returns
 * true only when cancelled.
 */
package com.daltevex.treemap;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Strip layout: the children, in order, fill horizontal strips from the top; a child joins the
 * current strip as long as that does not worsen the strip's average aspect ratio.
 */
public class StripAlgorithm extends AbstractAlgorithm {

    public boolean breadthFirstLayout(Shape shape, MutableTreeMapNode parent, MutableTreeMapNode[] children, double totalSize, int horizontal, int vertical, TreeMapWorker worker) {
        final Rectangle2D bounds = shape.getBounds2D();
        // An empty total or a zero width lays nothing out, and existing shapes stay as they are.
        if (totalSize <= 0 || bounds.getWidth() <= 0) {
            return false;
        }
        // Converts a size into an area, so that together the children fill the bounds exactly.
        final double areaFactor = bounds.getWidth() * bounds.getHeight() / totalSize;
        double y = bounds.getY();
        int start = 0;
        while (start < children.length) {
            // Checked once per strip; strips already placed keep their new shapes.
            if (worker != null && worker.isCancelled()) {
                return true;
            }
            int end = start + 1;
            double best = averageAspectRatio(children, start, end, bounds.getWidth(), areaFactor);
            while (end < children.length) {
                double candidate = averageAspectRatio(children, start, end + 1, bounds.getWidth(), areaFactor);
                // A tie still adds the child. With bounds 10x10 and sizes 50 and 50, one child
                // gives a 10x5 strip with ratio 2, and both give two 5x10 cells that also average
                // 2, so both share one strip.
                if (candidate > best) {
                    break;
                }
                best = candidate;
                end++;
            }
            final double stripArea = sum(children, start, end) * areaFactor;
            final double height = stripArea / bounds.getWidth();
            double x = bounds.getX();
            for (int i = start; i < end; i++) {
                final double width = height > 0 ? children[i].getSize() * areaFactor / height : 0;
                children[i].setShape(new Rectangle2D.Double(x, y, width, height));
                x += width;
            }
            y += height;
            start = end;
        }
        return false;
    }

    private static double averageAspectRatio(MutableTreeMapNode[] nodes, int start, int end, double width, double areaFactor) {
        final double height = sum(nodes, start, end) * areaFactor / width;
        if (height <= 0) {
            return Double.POSITIVE_INFINITY;
        }
        double total = 0;
        for (int i = start; i < end; i++) {
            final double w = nodes[i].getSize() * areaFactor / height;
            total += w > 0 ? Math.max(w / height, height / w) : 0;
        }
        return total / (end - start);
    }

    public boolean isCompatible(Shape shape) {
        return shape instanceof Rectangle2D;
    }

    @Override
    public String toString() {
        return "Strip";
    }
}
