/*
 * Holds at most one selected value in a field, with null meaning nothing is selected, and reports
 * each change through notifySingleSelectedChanged as a SingleSelectionEvent with the old and new
 * values. Clearing and single-value removal both go through setSelected(null), so one code path
 * fires every event. The multi-item setters, including an extra Set overload, throw
 * UnsupportedOperationException.
 */
package com.daltevex.selection.implementation;

import com.daltevex.selection.MutableSingleSelection;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

/**
 * Simple implementation of an {@link MutableSelection} with one selected object.
 *
 */
public class SimpleSingleSelection extends AbstractMutableSingleSelection implements MutableSingleSelection {
    private Object selectedValue;

    /**
     * A null value starts the selection empty, and no event fires.
     */
    public SimpleSingleSelection(Object value) {
        this.selectedValue = value;
    }

    public SimpleSingleSelection() {
    }

    /**
     * {@inheritDoc}
     */
    public boolean clearSelection() {
        if (isEnabled() && isActive()) {
            setSelected(null);
            return true;
        } else
            return false;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isActive() {
        return selectedValue != null && isEnabled();
    }

    /**
     * {@inheritDoc}
     */
    public boolean isSelected(Object value) {
        // Null is never selected, and matching uses the held value's equals.
        return selectedValue != null && (selectedValue.equals(value));
    }

    /**
     * {@inheritDoc}
     */
    public void setSelected(Object value, boolean add) {
        if (isEnabled()) {
            if (add) {
                setSelected(value);
            } else {
                // Only the held value can be removed; any other value is ignored.
                if (isSelected(value)) {
                    setSelected(null);
                }
            }
        }
    }

    public boolean setSelected(Iterable iterable, boolean add) {
        throw new UnsupportedOperationException();
    }

    public boolean setSelected(Set items, boolean add) {
        throw new UnsupportedOperationException();
    }

    public boolean setSelected(boolean add, Object... objects) {
        throw new UnsupportedOperationException();
    }

    public void setSelectedElements(Object... items) {
        throw new UnsupportedOperationException();
    }

    public void setSelectedElements(Iterable iterable) {
        throw new UnsupportedOperationException();
    }

    public Object getSelected() {
        return selectedValue;
    }

    /**
     * Sets the selection
     */
    public void setSelected(Object newObject) {
        // The identity test is a quick exit, and the equals test below also skips equal but
        // distinct objects. Example: holding "a", setSelected(new String("a")) fires nothing,
        // while setSelected(null) fires with hadPrevious true and hasCurrent false.
        if (isEnabled() && selectedValue != newObject) {
            if (selectedValue == null || !selectedValue.equals(newObject)) {
                Object old = selectedValue;
                boolean hadPrevious = selectedValue != null;

                selectedValue = newObject;

                notifySingleSelectedChanged(new SingleSelectionEvent(this, hadPrevious, newObject != null, old, newObject));
            }
        }
    }

    public int getSelectedCount() {
        return isActive() ? 1 : 0;
    }

    public Set getSelectedSet() {
        // Ignores isEnabled, so while disabled this returns the held value although
        // getSelectedCount returns 0.
        return selectedValue != null ? Collections.singleton(selectedValue) : Collections.emptySet();
    }

    /**
     * Returns an iterator with at most one element.
     *
     * @return object iterator
     */
    public Iterator iterator() {
        return new Iterator() {
            // Emptiness is fixed when the iterator is made, while next reads the field at call
            // time.
            boolean consumed = !isActive();

            public boolean hasNext() {
                return !consumed;
            }

            public Object next() {
                consumed = true;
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
                "selected=" + selectedValue +
                '}';
    }
}
