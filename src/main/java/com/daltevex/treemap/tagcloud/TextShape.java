/*
 * Wraps a word's outline as a Shape that still carries the word's text. All geometry queries go to
 * a private GeneralPath, and transforming returns a new TextShape with the same text.
 */
package com.daltevex.treemap.tagcloud;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * The outline of a word, knowing its text. Transforming it gives a text shape again, so a placed
 * word can still be told apart from other shapes (renderings draw no border around words).
 */
public class TextShape implements Shape {

    private final String text;
    /**
     * Filled by copying the passed shape's path, so later edits to that shape do not reach this
     * one.
     */
    private final GeneralPath outline;

    public TextShape(String text, Shape outline) {
        this.text = text;
        this.outline = new GeneralPath(outline);
    }

    public String getText() {
        return text;
    }

    public TextShape createTransformedShape(AffineTransform transform) {
        // A null transform gives a shape around the untransformed outline; the constructor copies
        // it again, so the two shapes share no path.
        return new TextShape(text, transform != null ? outline.createTransformedShape(transform) : outline);
    }

    public Rectangle getBounds() {
        return outline.getBounds();
    }

    public Rectangle2D getBounds2D() {
        return outline.getBounds2D();
    }

    public boolean contains(double x, double y) {
        return outline.contains(x, y);
    }

    public boolean contains(Point2D p) {
        return outline.contains(p);
    }

    public boolean intersects(double x, double y, double w, double h) {
        return outline.intersects(x, y, w, h);
    }

    public boolean intersects(Rectangle2D r) {
        return outline.intersects(r);
    }

    public boolean contains(double x, double y, double w, double h) {
        return outline.contains(x, y, w, h);
    }

    public boolean contains(Rectangle2D r) {
        return outline.contains(r);
    }

    public PathIterator getPathIterator(AffineTransform at) {
        // A non-null transform only changes the coordinates handed out by the iterator; the stored
        // outline stays as it is.
        return outline.getPathIterator(at);
    }

    public PathIterator getPathIterator(AffineTransform at, double flatness) {
        return outline.getPathIterator(at, flatness);
    }

    @Override
    public String toString() {
        // Gives only the text, e.g. a shape for "tree" prints as tree, with no geometry.
        return text;
    }
}
