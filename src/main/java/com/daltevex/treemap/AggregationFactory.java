/*
 * Provides the named aggregations that reduce leaf values to a parent's value, plus a shared
 * registry to look them up by name. Each constant is a NamedAggregation whose toString is its
 * name, and find matches that name exactly, so the display name is also the lookup key. The
 * registry list is shared and mutable through add and getAggregations, and get falls back to SUM
 * for unknown names.
 */
package com.daltevex.treemap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The aggregations offered for numeric fields, found by name (their toString).
 */
public class AggregationFactory {

    /**
     * Returns null on empty input rather than 0, so a parent without valued leaves has no value;
     * each aggregation here keeps that rule.
     */
    public static final Aggregation SUM = new NamedAggregation("Sum") {
        public Double aggregate(double[] values, double[] sizes) {
            if (values.length == 0) {
                return null;
            }
            double sum = 0;
            for (double value : values) {
                sum += value;
            }
            return sum;
        }
    };

    public static final Aggregation AVERAGE = new NamedAggregation("Average") {
        public Double aggregate(double[] values, double[] sizes) {
            if (values.length == 0) {
                return null;
            }
            double sum = 0;
            for (double value : values) {
                sum += value;
            }
            return sum / values.length;
        }
    };

    /**
     * The average weighted by the leaves' sizes; the plain average when all sizes are 0.
     */
    public static final Aggregation SIZE_WEIGHTED_AGGREGATION = new NamedAggregation("Size weighted average") {
        // Example: values {2, 4} with sizes {1, 3} give (2·1 + 4·3) / 4 = 3.5; with sizes {0, 0}
        // the weights sum to 0 and the plain average 3 is returned instead of dividing by zero.
        // Sizes must be at least as long as values.
        public Double aggregate(double[] values, double[] sizes) {
            if (values.length == 0) {
                return null;
            }
            double sum = 0;
            double weights = 0;
            for (int i = 0; i < values.length; i++) {
                sum += values[i] * sizes[i];
                weights += sizes[i];
            }
            return weights != 0 ? sum / weights : AVERAGE.aggregate(values, sizes);
        }
    };

    public static final Aggregation MINIMUM = new NamedAggregation("Minimum") {
        public Double aggregate(double[] values, double[] sizes) {
            if (values.length == 0) {
                return null;
            }
            // Starting from the first value rather than a sentinel keeps the result one of the
            // inputs.
            double min = values[0];
            for (double value : values) {
                min = Math.min(min, value);
            }
            return min;
        }
    };

    public static final Aggregation MAXIMUM = new NamedAggregation("Maximum") {
        public Double aggregate(double[] values, double[] sizes) {
            if (values.length == 0) {
                return null;
            }
            double max = values[0];
            for (double value : values) {
                max = Math.max(max, value);
            }
            return max;
        }
    };

    public static final Aggregation MEDIAN = new NamedAggregation("Median") {
        public Double aggregate(double[] values, double[] sizes) {
            if (values.length == 0) {
                return null;
            }
            // Sorts a copy so the caller's array keeps its order. Example: {5, 1, 3, 2} sorts to
            // {1, 2, 3, 5}, middle is 2 and the length is even, so the result is (2 + 3) / 2 =
            // 2.5; {5, 1, 3} gives sorted[1] = 3.
            double[] sorted = values.clone();
            Arrays.sort(sorted);
            int middle = sorted.length / 2;
            return sorted.length % 2 == 1 ? sorted[middle] : (sorted[middle - 1] + sorted[middle]) / 2;
        }
    };

    private final List aggregations = new ArrayList();

    /**
     * Static fields initialize in textual order, so this line must stay below the six constants;
     * placed above them it would register nulls.
     */
    private static final AggregationFactory instance = new AggregationFactory(SUM, AVERAGE, SIZE_WEIGHTED_AGGREGATION, MINIMUM, MAXIMUM, MEDIAN);

    protected AggregationFactory(Aggregation... aggregations) {
        this.aggregations.addAll(Arrays.asList(aggregations));
    }

    public static AggregationFactory getInstance() {
        return instance;
    }

    /**
     * There is no duplicate check; find returns the first aggregation with a matching name, so a
     * later one reusing a name is never found.
     */
    public void add(Aggregation aggregation) {
        aggregations.add(aggregation);
    }

    public Aggregation getDefault() {
        return SUM;
    }

    public List getAggregations() {
        return aggregations;
    }

    /**
     * @return the aggregation of that name, or null
     */
    public Aggregation find(String name) {
        // A null name matches nothing, so the result is null.
        for (Object aggregation : aggregations) {
            if (aggregation.toString().equals(name)) {
                return (Aggregation) aggregation;
            }
        }
        return null;
    }

    /**
     * @return the aggregation of that name, or the default one
     */
    public Aggregation get(String name) {
        Aggregation aggregation = find(name);
        return aggregation != null ? aggregation : getDefault();
    }

    abstract static class NamedAggregation implements Aggregation {
        private final String name;

        NamedAggregation(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
