package com.daltevex.layout;

/**
 * The component takes its current size along the stacking axis.
 */
public class CurrentSizeConstraint extends LayoutConstraint {

    public CurrentSizeConstraint() {
    }
}
