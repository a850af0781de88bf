/*
 * Keeps a list of properties listeners and sends each change to all of them, with the key of the
 * property that changed. A listener is stored either directly or inside a WeakPropertiesListener,
 * which holds it only through a WeakReference. Once that listener has been garbage collected, the
 * wrapper removes itself the next time it is notified.
 */
package com.daltevex.properties.implementation;

import com.daltevex.properties.Properties;
import com.daltevex.properties.PropertiesListener;
import com.daltevex.properties.PropertyEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Provides standard implementation for {@link com.daltevex.properties.Properties}.
 *
 * @see com.daltevex.properties.implementation.SimpleProperty
 * @see com.daltevex.properties.PropertyListener
 * @see com.daltevex.properties.PropertyEvent
 */
public abstract class AbstractProperties<K> implements Properties<K> {

    /**
     * The listeners.
     */
    private final List<PropertiesListener> listeners;

    {
        // Set up in an instance initializer, so every subclass constructor gets the list.
        listeners = new ArrayList<PropertiesListener>();
    }

    public void addPropertiesListener(PropertiesListener listener) {
        listeners.add(listener);
    }

    public void addWeakPropertiesListener(PropertiesListener listener) {
        synchronized (listeners) {
            // The list holds the wrapper and not the caller's listener, so that listener can still
            // be collected.
            PropertiesListener<K> ref = new WeakPropertiesListener<>(listener);
            listeners.add(ref);
        }
    }

    public void removePropertiesListener(PropertiesListener listener) {
        synchronized (listeners) {
            // A wrapper is removed by identity, which is how a collected wrapper drops itself from
            // inside propertyChanged.
            if (listener instanceof WeakPropertiesListener) {
                boolean removed = listeners.remove(listener);
                assert removed : listener;
            } else {
                //Find last occurrence of the listener, also if it is configured as a weak propertyListener
                PropertiesListener lastEntry = null;

                // A listener that was added both directly and weakly matches twice. For example,
                // with entries [A, Weak(A)], removing A picks Weak(A), the last match. An unknown
                // listener leaves the list unchanged.
                for (PropertiesListener entry : listeners) {
                    PropertiesListener ref;
                    if (entry instanceof WeakPropertiesListener) {
                        ref = ((WeakPropertiesListener) entry).getListener();
                    } else {
                        ref = entry;
                    }
                    if (listener.equals(ref)) {
                        lastEntry = entry;
                    }
                }

                if (lastEntry != null) {
                    boolean removed = listeners.remove(lastEntry);
                    assert removed : listener;
                }
            }
        }
    }

    protected void notifyPropertyChanged(K key, PropertyEvent event) {
        // iterate over a copy: collected weak listeners remove themselves while being notified
        for (PropertiesListener listener : new ArrayList<PropertiesListener>(listeners)) {
            listener.propertyChanged(key, event);
        }
    }

    private class WeakPropertiesListener<E> implements PropertiesListener<K> {

        /**
         * Weak reference
         */
        private final WeakReference<PropertiesListener<K>> listenerRef;

        public WeakPropertiesListener(PropertiesListener<K> listener) {
            listenerRef = new WeakReference<PropertiesListener<K>>(listener);
        }

        public void propertyChanged(K key, PropertyEvent event) {
            PropertiesListener listener = getListener();
            if (listener != null) {
                listener.propertyChanged(key, event);
            } else {
                // The referent is gone, so this wrapper can never forward an event again. The copy
                // taken in notifyPropertyChanged keeps the running loop valid while it is removed.
                removePropertiesListener(this);
            }
        }

        @SuppressWarnings("unchecked")
        private PropertiesListener getListener() {
            return listenerRef.get();
        }

        @Override
        public String toString() {
            PropertiesListener ref = getListener();
            if (ref != null) {
                // Falls back to Object's toString once the wrapped listener has been collected.
                return ("Weak[" + ref + ']');
            }
            return super.toString();
        }
    }

}
