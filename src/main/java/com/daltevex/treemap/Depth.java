package com.daltevex.treemap;

/**
 * How many levels below the current root are shown.
 */
public interface Depth {

    /**
     * @param level the level relative to the current root, 1 for its children
     * @return whether nodes of that level are displayed
     */
    boolean display(int level);
}
