package com.daltevex.layout;

/**
 * The component shares the room left over by the others, in proportion to its weight.
 */
public class FillConstraint extends LayoutConstraint {

    private final int weight;

    public FillConstraint() {
        this(1);
    }

    public FillConstraint(int weight) {
        this.weight = weight;
    }

    public int getWeight() {
        return weight;
    }
}
