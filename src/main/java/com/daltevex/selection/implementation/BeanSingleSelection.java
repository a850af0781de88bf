/*
 * Treats one named property of an arbitrary bean as a single selection, where a null property
 * value means nothing is selected. The property is found once by JavaBeans introspection and then
 * read and written by reflection through its descriptor. If the bean implements PropertyChange,
 * changes made directly on the bean are relayed as single-selection events, while setSelected
 * announces its own writes and raises settingValue so the relay stays quiet meanwhile. Reflection
 * failures are printed and read as no selection, and the multi-element setters throw
 * UnsupportedOperationException.
 */
package com.daltevex.selection.implementation;

import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.utils.PropertyChange;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

/**
 * Single selection implementation based on a property of a bean.
 *
 * @param <E> element of the selection model
 */
public class BeanSingleSelection<E> extends AbstractMutableSingleSelection<E> implements MutableSingleSelection<E> {

    private final Object bean;

    /**
     * Stays null when no property of that name exists; reads then give null and writes do nothing.
     */
    private PropertyDescriptor descriptor;

    /**
     * True while setSelected writes the bean, so its change is announced only once.
     */
    private boolean settingValue;

    /**
     * Creates a new instance.
     *
     * @param bean         single selection bean
     * @param propertyName name of an object property
     */
    public BeanSingleSelection(Object bean, String propertyName) {
        this.bean = bean;
        if (bean instanceof PropertyChange) {
            PropertyChange beanSingleSelection = (PropertyChange)bean;
            beanSingleSelection.addPropertyChangeListener(propertyName, new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent event) {
                    if (!settingValue) {
                        // Presence flags come from the old and new values being non-null, matching
                        // the rule that null means nothing selected.
                        notifySingleSelectedChanged(new SingleSelectionEvent<E>(BeanSingleSelection.this, (E)event.getOldValue() != null, (E)event.getNewValue() != null, (E)event.getOldValue(), (E)event.getNewValue()));
                    }
                }
            });
        }

        try {
            // Every descriptor is scanned; if several share the name, the last one wins.
            for (PropertyDescriptor candidate : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors()) {
                if (candidate.getName().equals(propertyName)) {
                    descriptor = candidate;
                }
            }
        } catch (IntrospectionException ex) {
            ex.printStackTrace();
        }
    }

    public boolean clearSelection() {
        if (isEnabled() && getSelected() != null) {
            setSelected(null);
            return true;
        }

        return false;
    }

    public boolean isActive() {
        return getSelected() != null && isEnabled();
    }

    public boolean isSelected(E o) {
        try {
            assert descriptor != null;
            // The candidate's equals is tested against the current property value, so a null
            // candidate is never selected.
            return descriptor != null && o != null && o.equals(descriptor.getReadMethod().invoke(bean));
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        } catch (InvocationTargetException ex) {
            ex.printStackTrace();
        }

        return false;
    }


    /**
     * Deselecting writes null only when the given element is the current value; deselecting
     * anything else leaves the bean alone.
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
        if (descriptor == null) {
            return null;
        }

        try {
            return (E)descriptor.getReadMethod().invoke(bean);
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        } catch (InvocationTargetException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public void setSelected(E element) {
        if (isEnabled()) {
            // The check is by identity, so an equal but distinct object is still written and
            // announced; a property without a setter ignores the call.
            if (getSelected() != element && descriptor != null && descriptor.getWriteMethod() != null) {
                Object selected = getSelected();
                try {
                    // While the write runs, the bean's own change callback sees settingValue and
                    // stays silent, leaving one event built here; finally resets the flag even if
                    // the setter throws, and a throwing setter skips the event.
                    settingValue = true;
                    try {
                        descriptor.getWriteMethod().invoke(bean, element);
                    } finally {
                        settingValue = false;
                    }
                    notifySingleSelectedChanged(new SingleSelectionEvent<E>(this, selected != null, element != null, (E)selected, element));
                } catch (IllegalAccessException ex) {
                    ex.printStackTrace();
                } catch (InvocationTargetException ex) {
                    ex.printStackTrace();
                }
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
     * The iterator yields at most one element: whether it is empty is fixed when it is made, but
     * next returns the value current at that call.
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
