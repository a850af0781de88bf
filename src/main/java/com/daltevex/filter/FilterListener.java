package com.daltevex.filter;

/**
 * Listener of the changes of a {@link Filter}.
 */
public interface FilterListener<E> {

    void filterChanged(FilterEvent<E> event);
}
