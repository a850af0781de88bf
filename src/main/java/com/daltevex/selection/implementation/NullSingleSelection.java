/*
 * Holds at most one selected value in memory, with a hasValue flag that tells a selected null
 * apart from no selection. setSelected stores a value and clearSelection resets both fields, each
 * sending one single-selection event built from the before and after state. Changes are ignored
 * while disabled, and the multi-element setters throw UnsupportedOperationException.
 */
package com.daltevex.selection.implementation;

import com.daltevex.selection.MutableSingleSelection;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

/**
 * A <code>Selection</code> with either 0 or 1 element selected.
 *
 * @param <E> element of the selection model
 */
public class NullSingleSelection<E> extends AbstractMutableSingleSelection<E> implements MutableSingleSelection<E> {

    private E value;
    /**
     * Set by every successful setSelected and cleared only by clearSelection; value alone cannot
     * tell whether null was chosen.
     */
    private boolean hasValue;

    /**
     * Creates a new instance with a value.
     *
     * @param value selected value
     */
    public NullSingleSelection(E value) {
        this.value = value;
        this.hasValue = true;
    }

    /**
     * Creates a new instance.
     */
    public NullSingleSelection() {
        this.hasValue = false;
    }


    public boolean clearSelection() {
        if (isEnabled() && isActive()) {
            // The value and flag are reset together and one event reports that no value remains.
            E oldValue = value;
            value = null;
            hasValue = false;
            notifySingleSelectedChanged(new SingleSelectionEvent<E>(this, true, false, oldValue, null));
            return true;
        }
        return false;
    }

    public boolean isActive() {
        return hasValue && isEnabled();
    }

    /**
     * With hasValue true and a null value, only null counts as selected.
     */
    public boolean isSelected(E o) {
        return hasValue && (o == null && value == null || value != null && value.equals(o));
    }

    public void setSelected(E o, boolean select) {
        if (isEnabled()) {
            if (select) {
                setSelected(o);
            } else if (isSelected(o)) {
                // Clearing goes through clearSelection, so it needs isActive as well.
                clearSelection();
            }
        }
    }

    public boolean setSelected(Iterable<E> iterable, boolean select) {
        throw new UnsupportedOperationException();
    }

    public boolean setSelected(boolean select, E... es) {
        throw new UnsupportedOperationException();
    }

    public void setSelectedElements(E... es) {
        throw new UnsupportedOperationException();
    }

    public void setSelectedElements(Iterable<E> iterable) {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns null both for a selected null and for no selection; hasValue tells them apart.
     */
    public E getSelected() {
        return value;
    }

    public void setSelected(E selected) {
        if (isEnabled()) {
            // While a value is held, equal values count as unchanged, so no event is sent.
            if (!hasValue || !(value == selected || (value != null && value.equals(selected)))) {
                Object oldValue = value;
                boolean hadValue = hasValue;
                value = selected;
                hasValue = true;
                // hadValue is taken before the change, so selecting null on an empty model sends
                // an event whose presence goes from false to true with both values null.
                notifySingleSelectedChanged(new SingleSelectionEvent<E>(this, hadValue, hasValue, (E)oldValue, selected));
            }
        }
    }

    public int getSelectedCount() {
        return isActive() ? 1 : 0;
    }

    public Set<E> getSelectedSet() {
        // This checks hasValue alone, so unlike getSelectedCount it can hold one element while the
        // model is disabled.
        if (hasValue) {
            return Collections.singleton(value);
        } else {
            return Collections.emptySet();
        }
    }

    public Iterator<E> iterator() {
        return new Iterator<E>() {
            boolean done;

            {
                done = !isActive();
            }

            public boolean hasNext() {
                return !done;
            }

            public E next() {
                done = true;
                return getSelected();
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public String toString() {
        return "SimpleSingleSelection{" +
                "selected=" + value +
                '}';
    }
}
