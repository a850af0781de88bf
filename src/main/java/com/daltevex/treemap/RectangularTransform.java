/*
 * Maps rectangles by a per-axis scale and then a translation, x' = x*scaleX + translateX, so they
 * stay axis-parallel. Each call acts on the output of the calls before it.
 */
package com.daltevex.treemap;

import java.awt.geom.Rectangle2D;

/**
 * A transform of axis-parallel rectangles: scaling then translating keeps them rectangles.
 */
public class RectangularTransform {

    private double scaleX = 1;
    private double scaleY = 1;
    private double translateX;
    private double translateY;

    public void translate(double dx, double dy) {
        translateX += dx;
        translateY += dy;
    }

    public void scale(double sx, double sy) {
        scaleX *= sx;
        scaleY *= sy;
        // The translation is scaled too, which keeps the call order: translate(10,0) and then
        // scale(2,1) maps x=5 to (5+10)*2=30.
        translateX *= sx;
        translateY *= sy;
    }

    public Rectangle2D transform(Rectangle2D rectangle) {
        return new Rectangle2D.Double(rectangle.getX() * scaleX + translateX, rectangle.getY() * scaleY + translateY,
                rectangle.getWidth() * scaleX, rectangle.getHeight() * scaleY);
    }
}
