package com.daltevex.treemap;

/**
 * Split layout: like the binary tree, but the children, in order, are split where their sizes
 * are closest to two equal halves.
 */
public class SplitAlgorithm extends BinaryTreeAlgorithm {

    @Override
    protected int splitIndex(MutableTreeMapNode[] nodes, int start, int end) {
        final double half = sum(nodes, start, end) / 2;
        double sum = 0;
        int best = start + 1;
        double bestDifference = Double.POSITIVE_INFINITY;
        for (int i = start; i < end - 1; i++) {
            sum += nodes[i].getSize();
            final double difference = Math.abs(sum - half);
            if (difference < bestDifference) {
                bestDifference = difference;
                best = i + 1;
            }
        }
        return best;
    }

    @Override
    public String toString() {
        return "Split";
    }
}
