/*
 * Places words for a diagram: add moves a word to a given location, and getShape scales the word's
 * current layout outline and shifts it by offset plus the scaled origin.
 */
package com.daltevex.treemap.tagcloud;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a Diagram of words.
 */
public class TagCloudDiagram {
    private List words = new ArrayList();

    public void add(final Word textElement, final double x, final double y) {
        textElement.setLocation(x, y);
    }

    public Shape getShape(final Point2d offset, Point2d origin, double scaleFactor, Word word) {
        // With scale 2, offset (10, 0) and origin (5, 5), a point (1, 1) maps to (22, 12).
        AffineTransform transform = new AffineTransform(scaleFactor, 0, 0, scaleFactor, offset.x + origin.x * scaleFactor, offset.y + origin.y * scaleFactor);
        final TextShape textShape = word.getShapeForLayout();
        return textShape.createTransformedShape(transform);
    }

}
