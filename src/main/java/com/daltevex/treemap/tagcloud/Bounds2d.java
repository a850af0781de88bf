/*
 * Axis-aligned box that grows to take in points or other boxes. It starts empty, with infinite
 * extremes, so the first add sets all four. Four corner points are kept in step with the extremes
 * after every change and are listed in corners.
 */
package com.daltevex.treemap.tagcloud;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A 2 dimensional bounds that is similar to a rectangle.
 */
public class Bounds2d {

    /**
     * Empty state: the mins are +infinity and the maxes -infinity. An empty box reports width and
     * height of -infinity, and its intersects test fails against any box with finite extent.
     */
    private double minX = Double.POSITIVE_INFINITY;
    private double maxX = Double.NEGATIVE_INFINITY;
    private double minY = Double.POSITIVE_INFINITY;
    private double maxY = Double.NEGATIVE_INFINITY;

    /**
     * These objects are made once and changed in place by updateCorners, so the entries in corners
     * always show the current extremes.
     */
    private Point2d bottomLeft = new Point2d();
    private Point2d topLeft = new Point2d();
    private Point2d bottomRight = new Point2d();
    private Point2d topRight = new Point2d();

    List corners = new ArrayList();

    /**
     * Before any add, the corners hold infinite coordinates.
     */
    public Bounds2d() {
        updateCorners();

        corners.add(bottomLeft);
        corners.add(topLeft);
        corners.add(bottomRight);
        corners.add(topRight);
    }

    private void updateCorners() {
        bottomLeft.set(minX, minY);
        topLeft.set(minX, maxY);
        bottomRight.set(maxX, minY);
        topRight.set(maxX, maxY);
    }

    /**
     * Corners are refreshed after every add and reset.
     */
    public void add(final double x, final double y) {
        minX = Math.min(x, minX);
        maxX = Math.max(x, maxX);
        minY = Math.min(y, minY);
        maxY = Math.max(y, maxY);
        updateCorners();
    }

    /**
     * Merging an empty box changes nothing, since its infinities lose every min and max
     * comparison.
     */
    public void add(final Bounds2d bounds2d) {
        minX = Math.min(minX, bounds2d.minX);
        maxX = Math.max(maxX, bounds2d.maxX);
        minY = Math.min(minY, bounds2d.minY);
        maxY = Math.max(maxY, bounds2d.maxY);
        updateCorners();
    }

    /**
     * For example, after add(1, 2) and add(4, 6) the width is 3 and the height is 4.
     */
    public double getWidth() {
        return maxX - minX;
    }

    public double getHeight() {
        return maxY - minY;
    }

    /**
     * The x ranges and the y ranges of both bounds are tested, inclusively, for overlap.
     */
    public boolean intersects(final Bounds2d bounds2d) {
        return bounds2d.minX <= maxX && minX <= bounds2d.maxX
                && bounds2d.minY <= maxY && minY <= bounds2d.maxY;
    }

    private boolean isXInRange(final Point2d corner) {
        return isBetween(corner.x, minX, maxX);
    }

    /**
     * Returns true if test is inclusive between min and max
     */
    private boolean isBetween(final double test, final double min, final double max) {
        return min <= test && test <= max;
    }

    public void reset() {
        minX = Double.POSITIVE_INFINITY;
        maxX = Double.NEGATIVE_INFINITY;
        minY = Double.POSITIVE_INFINITY;
        maxY = Double.NEGATIVE_INFINITY;
        updateCorners();
    }
}
