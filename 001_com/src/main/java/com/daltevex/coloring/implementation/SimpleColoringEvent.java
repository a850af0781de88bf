package com.daltevex.coloring.implementation;

import java.util.Set;

public class SimpleColoringEvent implements ColoringEvent {

    /**
     * The affected elements
     */
    private final Set<Object> affectedElements;

    /**
     * Creates a new coloring event.
     *
     * @param affectedElements the affected elements
     */
    public SimpleColoringEvent(Set<Object> affectedElements) {
        // The set is stored by reference; callers must not modify it after creating the event.
        this.affectedElements = affectedElements;
    }

    public boolean isAffected(Object element) {
        return affectedElements.contains(element);
    }
}
