package com.daltevex.selection;

import com.daltevex.selection.implementation.SingleSelectionEvent;

/**
 * A listener of a {@link SingleSelection}.
 *
 */
public interface SingleSelectionListener<E> {
    /**
     * Called before the plain selection listeners in AbstractMutableSingleSelection.
     */
    void selectionChanged(SingleSelectionEvent<E> event);
}
