package com.daltevex.treemap;

/**
 * Shows the levels down to a threshold below the current root.
 */
class ThresholdDepth implements Depth {

    private final int threshold;

    ThresholdDepth(int threshold) {
        this.threshold = threshold;
    }

    public boolean display(int level) {
        return level <= threshold;
    }

    @Override
    public String toString() {
        return Integer.toString(threshold);
    }
}
