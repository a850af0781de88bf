package com.daltevex.util;

/**
 * A search condition on single values.
 */
public interface SearchQuery {

    /**
     * Returns true when the value matches the search.
     */
    boolean test(Object object);
}
