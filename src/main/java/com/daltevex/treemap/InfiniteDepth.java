/*
 * A depth that displays every level, whatever number it is given.
 */
package com.daltevex.treemap;

/**
 * Shows every level.
 */
class InfiniteDepth implements Depth {

    public boolean display(int level) {
        return true;
    }

    @Override
    public String toString() {
        return "Infinite";
    }
}
