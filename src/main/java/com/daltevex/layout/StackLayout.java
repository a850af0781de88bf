package com.daltevex.layout;

/**
 * A strip layout that stacks its components from top to bottom.
 */
public class StackLayout extends StripLayout {

    public StackLayout() {
        super(1);
    }
}
