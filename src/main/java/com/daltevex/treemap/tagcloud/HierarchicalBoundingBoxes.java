package com.daltevex.treemap.tagcloud;

import java.awt.Shape;

/**
 * The box tree of a word's shape, placed at the word's location.
 */
public class HierarchicalBoundingBoxes {

    /**
     * The box around the whole shape.
     */
    public final HierarchicalBoundingBox boundingBox;

    private double translationX;
    private double translationY;

    /**
     * @param shape           the shape, at the origin
     * @param maxSubdivisions how many times boxes are divided
     * @param aspectThreshold a box longer than this ratio is halved across its long side only
     */
    public HierarchicalBoundingBoxes(Shape shape, int maxSubdivisions, double aspectThreshold) {
        boundingBox = new HierarchicalBoundingBox(this, shape, shape.getBounds2D(), maxSubdivisions, aspectThreshold);
    }

    public HierarchicalBoundingBox getTopBox() {
        return boundingBox;
    }

    public void setTranslation(double x, double y) {
        translationX = x;
        translationY = y;
    }

    public double getTranslationX() {
        return translationX;
    }

    public double getTranslationY() {
        return translationY;
    }

    public boolean intersects(HierarchicalBoundingBoxes other) {
        return boundingBox.intersects(other.boundingBox);
    }
}
