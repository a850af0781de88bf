/*
 * Presents a mutable property as a single selection, where a null property value means nothing is
 * selected. Reads go straight to the property; setSelected writes it and sends its own event,
 * raising settingValue so the property listener registered in the constructor does not announce
 * the same write again. Changes made to the property by other code arrive through that listener
 * and are relayed. The multi-element setters throw UnsupportedOperationException.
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
 * A single selection backed by a mutable property.
 *
 * @param <E> element of the selection model
 */
public class PropertySingleSelection<E> extends AbstractMutableSingleSelection<E> implements MutableSingleSelection<E> {

    private final MutableProperty<E> property;

    /**
     * True while setSelected writes the property, so its change is announced only once.
     */
    private boolean settingValue;

    public PropertySingleSelection(MutableProperty<E> property) {
        this.property = property;
        // The listener is an inner class and refers to this selection, so this selection stays
        // reachable for as long as the property holds the listener.
        property.addPropertyListener(new PropertyListener<E>() {
            public void propertyChanged(PropertyEvent<E> event) {
                if (!settingValue) {
                    notifySingleSelectedChanged(new SingleSelectionEvent<E>(PropertySingleSelection.this, event.getOldValue() != null, event.getNewValue() != null, event.getOldValue(), event.getNewValue()));
                }
            }
        });
    }

    public boolean clearSelection() {
        if (isEnabled() && isActive()) {
            setSelected((E) null);
            return true;
        } else {
            return false;
        }
    }

    public boolean isActive() {
        return getSelected() != null && isEnabled();
    }

    /**
     * A null candidate never matches, in line with null meaning no selection.
     */
    public boolean isSelected(E o) {
        E value = property.getValue();
        return value != null && value.equals(o);
    }


    /**
     * Deselecting writes null only when the given element is the current value.
     */
    public void setSelected(E o, boolean select) {
        if (isEnabled()) {
            if (select) {
                setSelected(o);
            } else if (isSelected(o)) {
                setSelected((E) null);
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

    public E getSelected() {
        return property.getValue();
    }

    public void setSelected(E selected) {
        if (isEnabled()) {
            // The comparison is by identity, so an equal but distinct value is written and
            // announced again.
            if (getSelected() != selected) {
                Object oldValue = getSelected();
                boolean hadValue = oldValue != null;
                // finally resets the flag if setValue throws; the exception then propagates and no
                // event is sent.
                settingValue = true;
                try {
                    property.setValue(selected);
                } finally {
                    settingValue = false;
                }
                notifySingleSelectedChanged(new SingleSelectionEvent<E>(this, hadValue, selected != null, (E)oldValue, selected));
            }
        }
    }

    public int getSelectedCount() {
        return isActive() ? 1 : 0;
    }

    public Set<E> getSelectedSet() {
        if (isActive()) {
            return Collections.singleton(getSelected());
        } else {
            return Collections.emptySet();
        }
    }

    /**
     * Emptiness is fixed when the iterator is made, while next reads the property at the time of
     * the call.
     */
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
}
