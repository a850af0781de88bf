/*
 * Treats one named property of a bean as a single selection: the property's value is the selected
 * element, and null means nothing is selected. The constructor finds the property's descriptor by
 * introspection, and every read and write goes through its getter and setter by reflection. If the
 * bean accepts change listeners, outside changes to the property are relayed as single-selection
 * events. Writes made through setSelected raise a flag that stops the relay and send their own
 * event. Disabling blocks writes and empties the count, set and iteration.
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
 * A selection of a property of a bean object.
 */
public class BeanSingleSelection extends AbstractMutableSingleSelection implements MutableSingleSelection {
    /**
     * Stays null when the bean has no property of that name or introspection fails; reads then
     * give null or false, and writes do nothing.
     */
    private PropertyDescriptor descriptor;
    private final Object bean;
    /**
     * True while setSelected writes the bean, so its change is announced only once.
     */
    private boolean settingValue;


    public BeanSingleSelection(Object bean, String propertyName) {
        this.bean = bean;
        if (bean instanceof PropertyChange) {
            PropertyChange propertyChangeBean = (PropertyChange) bean;
            // Registered for the named property only, so changes to other bean properties never
            // produce selection events.
            propertyChangeBean.addPropertyChangeListener(propertyName, new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent event) {
                    // While settingValue is raised, the change came from setSelected, which sends
                    // its own event.
                    if (!settingValue)
                        notifySingleSelectedChanged(new SingleSelectionEvent(BeanSingleSelection.this,
                                event.getOldValue() != null, event.getNewValue() != null, event.getOldValue(), event.getNewValue()));

                }
            });
        }
        try {
            // Looks up the bean's runtime class, so properties declared by subclasses are found
            // too.
            PropertyDescriptor[] descriptors = Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();
            for (PropertyDescriptor descriptor : descriptors) {
                if (descriptor.getName().equals(propertyName)) {
                    this.descriptor = descriptor;
                }
            }
        } catch (IntrospectionException e) {
            // A failure is only printed; construction still succeeds, with no descriptor.
            e.printStackTrace();
        }
    }


    /**
     * Does nothing when disabled or already empty and returns whether it cleared; clearing writes
     * null through setSelected.
     */
    @Override
    public boolean clearSelection() {
        if (isEnabled() && getSelected() != null) {
            setSelected(null);
            return true;
        } else {
            return false;
        }
    }

    /**
     * A non-null value counts as a selection only while enabled.
     */
    @Override
    public boolean isActive() {
        return getSelected() != null && isEnabled();
    }

    @Override
    public boolean isSelected(Object element) {
        // Reads the bean on each call, so the result follows direct changes to the bean. Null
        // never counts as selected, even when element is null, and the enabled flag is not
        // consulted.
        try {
            assert descriptor != null;
            if (descriptor != null) {
                Object selected = descriptor.getReadMethod().invoke(bean);
                return selected != null && selected.equals(element);
            }
            return false;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Unselecting clears only when the element is the current value; unselecting any other element
     * leaves the selection alone.
     */
    @Override
    public void setSelected(Object element, boolean selected) {
        if (isEnabled()) {
            if (selected) {
                setSelected(element);
            } else if (isSelected(element)) {
                setSelected(null);
            }
        }
    }

    /**
     * One bean property holds one value, so bulk selection and replacement are not offered.
     */
    @Override
    public boolean setSelected(Iterable voidValues, boolean selected) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean setSelected(boolean selected, Object... elements) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setSelectedElements(Object... elements) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setSelectedElements(Iterable elements) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object getSelected() {
        // A failing getter is printed and reported as null, the same as no selection.
        if (descriptor != null) {
            try {
                return descriptor.getReadMethod().invoke(bean);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            return null;
        } else {
            return null;
        }
    }

    @Override
    public void setSelected(Object element) {
        if (isEnabled()) {
            // Compares by identity, so an equal but distinct object is still written and
            // announced. Without a setter, nothing happens.
            if (getSelected() != element && descriptor != null && descriptor.getWriteMethod() != null) {
                Object oldValue = getSelected();
                try {
                    // Raised around the invocation only and lowered in finally, so a failing
                    // setter cannot leave relaying switched off.
                    settingValue = true;
                    try {
                        descriptor.getWriteMethod().invoke(bean, element);
                    } finally {
                        settingValue = false;
                    }
                    // Sent only when the setter returns normally. A property change the bean's
                    // setter fires meanwhile is not relayed, so listeners hear of it once.
                    notifySingleSelectedChanged(new SingleSelectionEvent(this, oldValue != null, element != null, oldValue, element));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }

            }
        }
    }


    @Override
    public int getSelectedCount() {
        // One or zero, following isActive, so a disabled selection counts zero even while the bean
        // holds a value.
        return isActive() ? 1 : 0;
    }

    @Override
    public Set getSelectedSet() {
        if (isActive()) {
            return Collections.singleton(getSelected());
        } else {
            return Collections.emptySet();
        }
    }


    @Override
    public Iterator iterator() {
        // Yields the selected value once, or nothing when inactive. Whether there is an element is
        // fixed when the iterator is created, while next reads the bean at the time of the call.
        return new Iterator() {
            // an inactive selection has nothing to return
            boolean returned = !isActive();

            public boolean hasNext() {
                return !returned;
            }

            public Object next() {
                returned = true;
                return getSelected();
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }


}
