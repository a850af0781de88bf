/*
 * Keeps a rectangle as four public int fields that callers may change in place; the getters widen
 * them to double on each read, so they always report the fields' current values.
 */
package com.daltevex.igraphics;

/**
 * A rectangle in whole pixels whose fields can be changed in place.
 */
public class Rectangle extends AbstractRectangle2D {

    /**
     * Public and mutable: every holder of this object sees changes made through any reference.
     */
    public int x;
    public int y;
    public int width;
    public int height;

    public Rectangle(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "Rectangle{x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + '}';
    }
}
