package com.daltevex.treemap;

/**
 * Computes the value of a field for a parent node from the values of the leaves below it.
 */
public interface Aggregation {

    /**
     * @param values the non-null numeric values of the leaves
     * @param sizes  the sizes of the same leaves, in the same order
     * @return the aggregated value, or null when there is no value
     */
    Double aggregate(double[] values, double[] sizes);
}
