package com.daltevex.layout;

import java.awt.Dimension;

/**
 * The component takes a fixed size, plus a weighted share of the room left over.
 */
public class FixedSizeConstraint extends LayoutConstraint {

    private final Dimension fixedSize;
    private final int weight;

    public FixedSizeConstraint(Dimension fixedSize, int weight) {
        this.fixedSize = fixedSize;
        this.weight = weight;
    }

    public Dimension getFixedSize() {
        return fixedSize;
    }

    public int getWeight() {
        return weight;
    }
}
