package com.daltevex.filter;

/**
 * Describes a change of a {@link Filter}: the elements whose filtered state changed.
 */
public interface FilterEvent<E> {

    /**
     * Returns the filter that changed.
     */
    Filter<E> getModel();

    boolean isAffected(E element);

    /**
     * Returns the elements that were filtered or unfiltered.
     */
    Iterable<E> getAffected();

    /**
     * Returns the affected elements that are filtered now.
     */
    Iterable<E> getFiltered();

    /**
     * Returns the affected elements that are not filtered now.
     */
    Iterable<E> getUnfiltered();

    /**
     * Returns the source of the change, or null.
     */
    Object getLocksmith();
}
