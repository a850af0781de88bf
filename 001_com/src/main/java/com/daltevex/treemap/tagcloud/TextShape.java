package com.daltevex.treemap.tagcloud;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;

/**
 * The outline of a word, knowing its text. Transforming it gives a text shape again, so a placed
 * word can still be told apart from other shapes (renderings draw no border around words).
 */
public class TextShape extends Path2D.Double {

    private final String text;

    public TextShape(String text, Shape outline) {
        super(outline);
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public TextShape createTransformedShape(AffineTransform transform) {
        TextShape shape = new TextShape(text, this);
        if (transform != null) {
            shape.transform(transform);
        }
        return shape;
    }

    @Override
    public String toString() {
        return text;
    }
}
