/*
 * Holds four immutable padding values and grows a rectangle by them. For example, padding 2 on
 * each side turns bounds (10, 10, 20, 20) into (8, 8, 24, 24).
 */
package com.daltevex.axis;

import java.awt.geom.Rectangle2D;

/**
 * Space around a piece of text, in the order of java.awt.Insets.
 */
public class Padding {

    private final double top;
    private final double left;
    private final double bottom;
    private final double right;

    public Padding(double top, double left, double bottom, double right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    /**
     * @return the bounds grown by this padding
     */
    public Rectangle2D pad(Rectangle2D bounds) {
        // The origin moves up and left, while the size grows by both opposite sides.
        return new Rectangle2D.Double(bounds.getX() - left, bounds.getY() - top,
                bounds.getWidth() + left + right, bounds.getHeight() + top + bottom);
    }

    public double getTop() {
        return top;
    }

    public double getLeft() {
        return left;
    }

    public double getBottom() {
        return bottom;
    }

    public double getRight() {
        return right;
    }
}
