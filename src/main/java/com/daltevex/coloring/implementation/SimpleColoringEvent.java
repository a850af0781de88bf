package com.daltevex.coloring.implementation;

import java.util.Set;

public class SimpleColoringEvent<E> implements ColoringEvent<E> {

    /**
     * The affected elements
     */
    private final Set<E> affectedElements;

    /**
     * Creates a new coloring event.
     *
     * @param affectedElements the affected elements
     */
    public SimpleColoringEvent(Set<E> affectedElements) {
        // The set is stored by reference; callers must not modify it after creating the event.
        this.affectedElements = affectedElements;
    }

    public boolean isAffected(E element) {
        return affectedElements.contains(element);
    }
}
