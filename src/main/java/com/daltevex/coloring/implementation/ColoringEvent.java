package com.daltevex.coloring.implementation;

/**
 * Events only answer membership; listeners cannot enumerate the affected elements.
 */
public interface ColoringEvent<E> {

    /**
     * Determines if an element is affected by this event, which means that its coloring state changed.
     *
     * @param element the element
     * @return <tt>true</tt> if affected, <tt>false</tt> otherwise.
     */
    boolean isAffected(E element);
}
