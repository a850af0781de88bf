/*
 * Provides the one shared factory, created when the class loads, whose aggregation choices are the
 * six passed to the superclass in this order.
 */
package com.daltevex.treemap.v3.settings.aggregation;

import com.daltevex.treemap.AggregationFactory;

/**
 * The aggregations the program offers.
 */
public class MAggregationFactory extends AggregationFactory {

    private static final MAggregationFactory instance = new MAggregationFactory();

    /**
     * Private, so getInstance is the only way to obtain a factory of this class.
     */
    private MAggregationFactory() {
        super(SUM, AVERAGE, SIZE_WEIGHTED_AGGREGATION, MINIMUM, MAXIMUM, MEDIAN);
    }

    public static MAggregationFactory getInstance() {
        return instance;
    }
}
