/*
 * Splits an event's affected elements into selected and unselected ones by testing each against
 * the model that originated the event; subclasses supply the model and the affected elements.
 */
package com.daltevex.selection.implementation;

import com.daltevex.selection.SelectionEvent;
import com.daltevex.utils.Iterables;

/**
 * This is a skeletal implementation of {@code the SelectionEvent} interface.
 */
public abstract class AbstractSelectionEvent implements SelectionEvent {

    public Iterable getSelected() {
        return Iterables.conditional(getAffected(), new Iterables.Condition() {
            public boolean apply(Object object) {
                // Each affected element is tested against the model's selection state at the
                // moment the condition is applied.
                return getModel().isSelected(object);
            }
        });
    }

    public Iterable getUnselected() {
        return Iterables.conditional(getAffected(), new Iterables.Condition() {
            public boolean apply(Object object) {
                // Negated test: an affected element that the model reports as not selected counts
                // as unselected.
                return !getModel().isSelected(object);
            }
        });
    }
}
