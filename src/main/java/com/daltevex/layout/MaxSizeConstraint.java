package com.daltevex.layout;

/**
 * The component takes its maximum size along the stacking axis.
 */
public class MaxSizeConstraint extends LayoutConstraint {

    public MaxSizeConstraint() {
    }
}
