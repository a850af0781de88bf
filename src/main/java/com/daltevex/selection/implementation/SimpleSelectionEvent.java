/*
 * Event naming the selection that changed and the set of elements whose state flipped. It keeps
 * the set passed in rather than copying it.
 */
package com.daltevex.selection.implementation;

import com.daltevex.selection.Selection;

import java.util.Set;

/**
 * Simple selection event implementation.
 * 
 */
public class SimpleSelectionEvent<E> extends AbstractSelectionEvent<E> {

    private final Selection<E> selection;

    private final Set<E> affected;

    public SimpleSelectionEvent(Selection<E> selection, Set<E> affected) {
        this.selection = selection;
        this.affected = affected;
    }

    public Selection<E> getModel() {
        return selection;
    }

    @Override
    public boolean isAffected(E element) {
        return affected.contains(element);
    }

    @Override
    public Iterable<E> getAffected() {
        return affected;
    }

    /**
     * Reads each element's state from the selection when toString runs, so it shows the current
     * state, which may differ from the state when the event fired.
     */
    @Override
    public String toString() {
        String s = "SimpleSelectionEvent{" +
                "model=" + selection + ", changes=";
        for(E e : affected) {
            s += e + "(" + selection.isSelected(e) + "),";
        }

        s+= '}';

        return s;
    }

}
