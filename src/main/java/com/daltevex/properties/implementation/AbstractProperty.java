/*
 * Keeps the listeners of one property and calls each of them, in the order they were added, when
 * the subclass reports a change.
 */
package com.daltevex.properties.implementation;

import com.daltevex.properties.Property;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Provides standard implementation for {@link Property}.
 *
 * @see SimpleProperty
 * @see com.daltevex.properties.PropertyListener
 * @see com.daltevex.properties.PropertyEvent
 */
public abstract class AbstractProperty<T> implements Property<T> {

    /**
     * The listeners, lazy initialization
     */
    private List<PropertyListener<T>> listeners;

    public void addPropertyListener(PropertyListener<T> listener) {
        // The list is created only on the first registration. Until then, removing a listener or
        // notifying does nothing.
        if (listeners == null) {
            // A copy-on-write list lets a listener add or remove listeners while it is being
            // notified, because the running loop iterates its own snapshot.
            listeners = new CopyOnWriteArrayList<PropertyListener<T>>();
        }
        //noinspection unchecked
        listeners.add(listener);
    }

    public void removePropertyListener(PropertyListener<T> listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    protected void notifyPropertyChanged(PropertyEvent<T> event) {
        if (listeners != null) {
            for (PropertyListener listener : listeners) {
                //noinspection unchecked
                listener.propertyChanged(event);
            }
        }
    }

}
