package com.daltevex.selection;

import com.daltevex.selection.implementation.SingleSelectionEvent;

/**
 * A listener of a {@link SingleSelection}.
 *
 */
public interface SingleSelectionListener {
    /**
     * Called before the plain selection listeners in AbstractMutableSingleSelection.
     */
    void selectionChanged(SingleSelectionEvent event);
}
