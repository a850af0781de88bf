package com.daltevex.application.treemap.v3.configuration;

/**
 * Holder of filter panels, told when one of its panels changed its choice so that it can apply
 * the filters again.
 */
public interface FilterList {
    void filtersChanged();
}
