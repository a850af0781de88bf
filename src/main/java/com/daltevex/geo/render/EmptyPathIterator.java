package com.daltevex.geo.render;

import java.awt.geom.PathIterator;

/**
 * A path iterator with no segments.
 */
public class EmptyPathIterator implements PathIterator {

    private final PathIterator owner;

    /**
     * @param owner the iterator this one stands in for; its winding rule is reported
     */
    public EmptyPathIterator(PathIterator owner) {
        this.owner = owner;
    }

    public int getWindingRule() {
        return owner != null ? owner.getWindingRule() : WIND_EVEN_ODD;
    }

    public boolean isDone() {
        return true;
    }

    public void next() {
    }

    public int currentSegment(float[] coordinates) {
        throw new java.util.NoSuchElementException("empty path");
    }

    public int currentSegment(double[] coordinates) {
        throw new java.util.NoSuchElementException("empty path");
    }
}
