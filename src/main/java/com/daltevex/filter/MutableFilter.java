package com.daltevex.filter;

/**
 * A filter whose elements can be filtered and unfiltered, and which can be enabled or disabled.
 */
public interface MutableFilter<E> extends Filter<E> {

    void setEnabled(boolean enabled);

    void clearFilter();

    /**
     * Removes the given source from all elements.
     */
    void clearFilter(Object source);

    void setFiltered(E element, boolean filtered, Object source);

    void setFiltered(Iterable<E> elements, boolean filtered, Object source);

    void setFiltered(Iterable<E> filtered, Iterable<E> unfiltered, Object source);
}
