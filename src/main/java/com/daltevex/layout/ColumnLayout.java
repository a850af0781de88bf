package com.daltevex.layout;

/**
 * A strip layout that places its components side by side, from left to right.
 */
public class ColumnLayout extends StripLayout {

    public ColumnLayout() {
        super(0);
    }
}
