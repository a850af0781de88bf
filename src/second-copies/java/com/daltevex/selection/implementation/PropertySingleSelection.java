/*
 * Presents a MutableProperty's value as a single selection, with null meaning nothing is selected.
 * A listener added in the constructor turns property changes made elsewhere into
 * SingleSelectionEvents. setSelected writes the property itself and fires its own event, and it
 * raises settingValue around the write so that listener stays silent. The multi-item setters throw
 * UnsupportedOperationException.
 */
package com.daltevex.selection.implementation;

import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;
import com.daltevex.selection.MutableSingleSelection;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

/**
 * An selection based upon a {@link MutableProperty}.
 *
 */
public class PropertySingleSelection extends AbstractMutableSingleSelection implements MutableSingleSelection {
    /**
     * The property holds the only copy of the selected value; nothing is cached here.
     */
    private final MutableProperty property;

    /**
     * True while setSelected writes the property, so its change is announced only once.
     */
    private boolean settingValue;

    public PropertySingleSelection(MutableProperty property) {
        this.property = property;

        // The listener derives hadPrevious and hasCurrent from whether the event's old and new
        // values are null.
        property.addPropertyListener(new PropertyListener() {
            public void propertyChanged(PropertyEvent event) {
                if (!settingValue)
                    notifySingleSelectedChanged(new SingleSelectionEvent(PropertySingleSelection.this, event.getOldValue() != null, event.getNewValue() != null, event.getOldValue(), event.getNewValue()));
            }
        });
    }

    public boolean clearSelection() {
        if (isEnabled() && isActive()) {
            // Writing null to the property is how the selection is cleared.
            setSelected(null);
            return true;
        } else
            return false;
    }

    public boolean isActive() {
        return getSelected() != null && isEnabled();
    }

    /**
     * Reads the property directly, so this answers even while disabled, and isSelected(null) is
     * always false.
     */
    public boolean isSelected(Object value) {
        return property.getValue() != null && property.getValue().equals(value);
    }

    public void setSelected(Object value, boolean add) {
        if (isEnabled()) {
            if (add)
                setSelected(value);
            else
                if (isSelected(value))
                    setSelected(null);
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
        return property.getValue();
    }

    public void setSelected(Object newObject) {
        // The identity test skips only the same object; an equal but distinct object is still
        // written and fires an event.
        if (isEnabled() && getSelected() != newObject) {
            Object old = getSelected();
            boolean hadPrevious = old != null;
            // The finally resets the flag even if setValue throws, so later outside changes are
            // still reported; on a throw no event fires here.
            settingValue = true;
            try {
                property.setValue(newObject);
            } finally {
                settingValue = false;
            }

            // The event is built from the value read before the write and the argument, not from
            // what the property holds afterwards.
            notifySingleSelectedChanged(new SingleSelectionEvent(this, hadPrevious, newObject != null, old, newObject));
        }
    }

    public int getSelectedCount() {
        return isActive() ? 1 : 0;
    }

    public Set getSelectedSet() {
        // Empty while disabled, matching getSelectedCount.
        return isActive() ? Collections.singleton(getSelected()) : Collections.emptySet();
    }

    /**
     * Returns an iterator with at most one element.
     *
     * @return object iterator
     */
    public Iterator iterator() {
        return new Iterator() {
            // Emptiness is fixed when the iterator is made, while next reads the property at call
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
}
