package com.daltevex.layout;

/**
 * The component takes its minimum size along the stacking axis.
 */
public class MinSizeConstraint extends LayoutConstraint {

    public MinSizeConstraint(int top, int left, int bottom, int right) {
        super(top, left, bottom, right);
    }
}
