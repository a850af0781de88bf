/*
 * Describes one change of a single selection as previous and current values, plus flags telling
 * whether each side was present. getAffected turns these into a set of at most two elements, built
 * on the first call and reused afterwards.
 */
package com.daltevex.selection.implementation;

import com.daltevex.selection.SingleSelection;

import java.util.HashSet;
import java.util.Set;

/**
 * Selection event for single selection.
 * 
 */
public class SingleSelectionEvent<E> extends AbstractSelectionEvent<E> {

    private final SingleSelection<E> selection;

    private final E previous;

    private final E current;

    /**
     * Kept apart from previous and current so that an absent side is left out of the affected set
     * rather than added as null.
     */
    private final boolean hadPrevious, hasCurrent;

    private Set<E> affected;

    public SingleSelectionEvent(SingleSelection<E> selection, boolean hadPrevious, boolean hasCurrent, E previous, E current) {
        this.selection = selection;
        this.hadPrevious = hadPrevious;
        this.hasCurrent = hasCurrent;
        this.previous = previous;
        this.current = current;
    }

    public SingleSelection<E> getModel() {
        return selection;
    }

    public E getPreviousSelection() {
        return previous;
    }

    public E getCurrentSelection() {
        return current;
    }

    @Override
    public boolean isAffected(E element) {
        // Calls equals on the argument, so element must be non-null.
        return element.equals(previous) || element.equals(current);
    }

    @Override
    public Iterable<E> getAffected() {
        // Built lazily on the first call; this cache is the only field that is not final.
        if (affected == null) {
            affected = new HashSet<E>();
            if (hadPrevious) {
                affected.add(previous);
            }
            if (hasCurrent) {
                affected.add(current);
            }
        }
        return affected;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer();
        sb.append("SingleSelectionEvent");
        sb.append("{previousSelection=").append(previous);
        sb.append(", currentSelection=").append(current);
        sb.append('}');
        return sb.toString();
    }
}
