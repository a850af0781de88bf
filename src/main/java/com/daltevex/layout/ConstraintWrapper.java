package com.daltevex.layout;

/**
 * Wraps another constraint; the strip layout lays the component out by the wrapped one.
 */
public class ConstraintWrapper extends LayoutConstraint {

    private final LayoutConstraint constraint;

    public ConstraintWrapper(LayoutConstraint constraint) {
        this.constraint = constraint;
    }

    public LayoutConstraint getConstraint() {
        return constraint;
    }
}
