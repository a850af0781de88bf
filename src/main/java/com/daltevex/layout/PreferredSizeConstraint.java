package com.daltevex.layout;

/**
 * The component takes its preferred size along the stacking axis.
 */
public class PreferredSizeConstraint extends LayoutConstraint {

    public PreferredSizeConstraint(int top, int left, int bottom, int right) {
        super(top, left, bottom, right);
    }
}
