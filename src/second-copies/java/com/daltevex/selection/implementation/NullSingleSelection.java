/*
 * Holds at most one selected value, which may itself be null, using a separate hasSelection flag
 * to tell an empty selection from a selected null. Changes are reported through
 * notifySingleSelectedChanged as a SingleSelectionEvent carrying the old and new values and
 * whether each existed. The multi-item setters throw UnsupportedOperationException, so callers
 * must use the single-value forms.
 */
package com.daltevex.selection.implementation;

import com.daltevex.selection.MutableSingleSelection;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public class NullSingleSelection extends AbstractMutableSingleSelection implements MutableSingleSelection {
    private Object selectedValue;
    /**
     * False means nothing is selected even though selectedValue is also null; true with a null
     * value means null itself is selected.
     */
    private boolean hasSelection;

    /**
     * Starts with value selected, including when value is null.
     */
    public NullSingleSelection(Object value) {
        this.selectedValue = value;
        this.hasSelection = true;
    }

    public NullSingleSelection() {
        hasSelection = false;
    }

    public boolean clearSelection() {
        if (isEnabled() && isActive()) {
            // The value and flag are reset together and one event reports that no selection remains.
            Object old = selectedValue;
            selectedValue = null;
            hasSelection = false;
            notifySingleSelectedChanged(new SingleSelectionEvent(this, true, false, old, null));
            return true;
        } else
            return false;
    }

    public boolean isActive() {
        return hasSelection && isEnabled();
    }

    public boolean isSelected(Object value) {
        // Null matches only when null is the held selection; any other value matches through the
        // held value's equals.
        return hasSelection && ((value == null && selectedValue == null || (selectedValue != null && selectedValue.equals(value))));
    }

    /**
     * With add false, the selection is cleared only when value is the one held; any other value is
     * ignored.
     */
    public void setSelected(Object value, boolean add) {
        if (isEnabled()) {
            if (add) {
                setSelected(value);
            } else {
                if (isSelected(value)) {
                    clearSelection();
                }
            }
        }
    }

    public boolean setSelected(Iterable iterable, boolean add) {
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

    public void setSelected(Object newObject) {
        // Equal values, by identity or equals, fire nothing while a selection is held. Selecting
        // null while nothing is selected makes null the selection.
        if (isEnabled() && (!hasSelection || selectedValue != newObject)) {
            // Example: holding null with hasSelection true, setSelected(x) passes both tests
            // because selectedValue is null, and the event reports hadPrevious true with old value
            // null.
            if (selectedValue == null || !selectedValue.equals(newObject)) {
                Object old = selectedValue;
                boolean hadPrevious = hasSelection;

                selectedValue = newObject;
                hasSelection = true;

                notifySingleSelectedChanged(new SingleSelectionEvent(this, hadPrevious, hasSelection, old, newObject));
            }
        }
    }

    public int getSelectedCount() {
        // Counts 1 only while active, so a disabled selection reports 0 even when a value is held.
        return isActive() ? 1 : 0;
    }

    public Set getSelectedSet() {
        // Ignores isEnabled, so while disabled a held value still appears here although
        // getSelectedCount returns 0.
        return hasSelection ? Collections.singleton(selectedValue) : Collections.emptySet();
    }

    /**
     * Returns an iterator with at most one element.
     *
     * @return object iterator
     */
    public Iterator iterator() {
        return new Iterator() {
            // Emptiness is fixed when the iterator is made, but next reads getSelected at call
            // time, so it returns whatever is held then.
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
