package com.daltevex.layout;

/**
 * A strip layout that places its components side by side and sizes each by its constraint.
 */
public class ConstraintLayout extends StripLayout {

    public ConstraintLayout() {
        super(0);
    }
}
