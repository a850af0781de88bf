/*
 * Wraps one java.awt.Rectangle built from integer bounds; getNativeRectangle returns that same
 * instance each time, so changes made to it show through this wrapper.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPRectangle;

import java.awt.Rectangle;

/**
 * Holds one java.awt.Rectangle.
 */
public class SwingRectangle implements CPRectangle<Rectangle> {
    private final Rectangle rectangle;

    public SwingRectangle(int x, int y, int width, int height) {
        this.rectangle = new Rectangle(x, y, width, height);
    }

    @Override
    public Rectangle getNativeRectangle() {
        return rectangle;
    }
}
