package com.daltevex.layout;

/**
 * The component takes a percentage of the container's size across the stacking axis.
 */
public class PercentConstraint extends LayoutConstraint {

    private final int percent;

    public PercentConstraint(int percent) {
        this.percent = percent;
    }

    public int getPercent() {
        return percent;
    }
}
