/*
 * Lays out children as non-overlapping circles for a treemap that does not fill its parent. Radii
 * come from the square roots of the sizes; circles are placed greedily, largest radius first, in a
 * plane centered on the origin, each at the touching position whose far edge lies nearest the
 * origin. Then every center and radius is scaled by one factor into the parent's bounds.
 */
package com.daltevex.treemap;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Circular layout: each child is a circle whose area is proportional to its size; the circles are
 * packed, largest first, as close as possible to the center without overlapping, then the packing
 * is scaled to fit into the largest circle that fits in the parent.
 */
public class CircularAlgorithm extends AbstractAlgorithm {

    public boolean breadthFirstLayout(Shape shape, MutableTreeMapNode parent, MutableTreeMapNode[] children, double totalSize, int horizontal, int vertical, TreeMapWorker worker) {
        final Rectangle2D bounds = shape.getBounds2D();
        final int n = children.length;
        if (n == 0) {
            return false;
        }
        final double[] r = new double[n];
        final double[] cx = new double[n];
        final double[] cy = new double[n];
        for (int i = 0; i < n; i++) {
            // The square root makes the area, π r², proportional to size; negative sizes are
            // clamped to radius 0.
            r[i] = Math.sqrt(Math.max(0, children[i].getSize()));
        }
        // place largest first
        final List order = new ArrayList();
        for (int i = 0; i < n; i++) {
            order.add(i);
        }
        java.util.Collections.sort(order, new java.util.Comparator() {
            public int compare(Object o1, Object o2) {
                return Double.compare(r[(Integer) o2], r[(Integer) o1]);
            }
        });
        final List placed = new ArrayList();
        for (Object index : order) {
            // On cancel this returns true at once, leaving the children's shapes unset.
            if (worker != null && worker.isCancelled()) {
                return true;
            }
            final int i = (Integer) index;
            if (placed.isEmpty()) {
                cx[i] = 0;
                cy[i] = 0;
            } else {
                double bestX = 0;
                double bestY = 0;
                double bestDistance = Double.POSITIVE_INFINITY;
                // candidates: touching a placed circle, at several angles
                for (Object other : placed) {
                    final int j = (Integer) other;
                    final double d = r[i] + r[j];
                    // Tries 36 points, one every 10 degrees, on the ring where circle i touches
                    // circle j; the score is the distance from the origin to i's far edge, and on
                    // ties the first candidate found is kept. If no candidate fits, i stays at the
                    // origin.
                    for (int k = 0; k < 36; k++) {
                        final double angle = Math.PI * 2 * k / 36;
                        final double x = cx[j] + d * Math.cos(angle);
                        final double y = cy[j] + d * Math.sin(angle);
                        final double distance = Math.hypot(x, y) + r[i];
                        if (distance < bestDistance && fits(x, y, r[i], placed, r, cx, cy)) {
                            bestDistance = distance;
                            bestX = x;
                            bestY = y;
                        }
                    }
                }
                cx[i] = bestX;
                cy[i] = bestY;
            }
            placed.add(i);
        }
        // the enclosing circle of the packing, around the origin
        double extent = 0;
        for (int i = 0; i < n; i++) {
            extent = Math.max(extent, Math.hypot(cx[i], cy[i]) + r[i]);
        }
        // Example: sizes 4 and 1 give radii 2 and 1; the first sits at the origin, the second at
        // (3, 0), so extent is 4. In 100 by 80 bounds the radius is 40 and scale 10, giving a
        // circle of radius 20 at the center and one of radius 10 whose center is 30 to the right.
        // When all sizes are 0, scale is 0 and every circle collapses to a point.
        final double radius = Math.min(bounds.getWidth(), bounds.getHeight()) / 2;
        final double scale = extent > 0 ? radius / extent : 0;
        for (int i = 0; i < n; i++) {
            final double x = bounds.getCenterX() + cx[i] * scale;
            final double y = bounds.getCenterY() + cy[i] * scale;
            final double ri = r[i] * scale;
            children[i].setShape(new Ellipse2D.Double(x - ri, y - ri, ri * 2, ri * 2));
        }
        return false;
    }

    private static boolean fits(double x, double y, double radius, List placed, double[] r, double[] cx, double[] cy) {
        for (Object other : placed) {
            final int j = (Integer) other;
            // The relative tolerance lets circles that touch exactly, as each candidate does with
            // its own neighbor, count as fitting despite rounding.
            if (Math.hypot(x - cx[j], y - cy[j]) < radius + r[j] - 1e-9 * (radius + r[j])) {
                return false;
            }
        }
        return true;
    }

    public boolean isCompatible(Shape shape) {
        return shape instanceof Rectangle2D || shape instanceof Ellipse2D;
    }

    @Override
    public boolean isSpaceFilling() {
        return false;
    }

    @Override
    public String toString() {
        return "Circular";
    }
}
