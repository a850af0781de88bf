/*
 * Extends a selection with access to its one selected element and with registration and removal of
 * listeners for single-selection events.
 */
package com.daltevex.selection;

/**
 * A {@link Selection} of exactly one element.
 *
 */
public interface SingleSelection<E> extends Selection<E> {
    E getSelected();

    void addSingleSelectionListener(SingleSelectionListener<E> listener);

    void addWeakSingleSelectionListener(SingleSelectionListener<E> listener);

    void removeSingleSelectionListener(SingleSelectionListener<E> listener);
}
