/*
 * Splits an event's affected elements into selected and unselected views by asking the event's
 * model about each element, so the split follows the model's state when the condition is applied,
 * not a state recorded in the event.
 */
package com.daltevex.selection.implementation;

import com.daltevex.selection.SelectionEvent;
import com.daltevex.utils.Iterables;

/**
 * Abstract class for implementations of {@link com.daltevex.selection.SelectionEvent}.
 *
 * @param <E> tuples
 */
public abstract class AbstractSelectionEvent<E> implements SelectionEvent<E> {

    public Iterable<E> getSelected() {
        return Iterables.conditional(getAffected(), new Iterables.Condition<E>() {

            public boolean apply(E o) {
                return getModel().isSelected(o);
            }
        });
    }

    public Iterable<E> getUnselected() {
        return Iterables.conditional(getAffected(), new Iterables.Condition<E>() {

            public boolean apply(E o) {
                return !getModel().isSelected(o);
            }
        });
    }
}
