/*
 * Collects the pixel space an axis needs, starting from zero. addExtent adds to the vertical
 * extent only for Bottom and to the horizontal extent only for Left, while Top and Right change
 * neither value.
 */
package com.daltevex.axis;

/**
 * The extent required to paint the axis guide (ticks and labels).
 */
public class AxisExtent {

    private double verticalExtent;

    private double horizontalExtent;

    AxisExtent() {
        verticalExtent = 0;
        horizontalExtent = 0;
    }

    public double getVerticalExtent() {
        return verticalExtent;
    }

    public double getHorizontalExtent() {
        return horizontalExtent;
    }

    void addExtent(double extent, Placement placement) {
        assert placement != null;
        if (placement != Placement.Top) {
            if (placement == Placement.Bottom) {
                verticalExtent += extent;
            } else if (placement == Placement.Left) {
                horizontalExtent += extent;
            }
        }
    }
}
