/*
 * Keeps the listener list for a color mapping and sends change notifications to it. Listeners are
 * added either directly or through a weak wrapper. Changes to the list lock on it, while
 * notifyColormappingChanged loops over it without a lock, which the copy-on-write list allows
 * because each loop sees a snapshot. A weak wrapper whose listener has been garbage collected
 * removes itself during a notification, and removeColormappingListener matches a plain listener
 * against both direct entries and wrapped referents.
 */
package com.daltevex.colormapping.implementation;

import com.daltevex.colormapping.ColorMapping;
import com.daltevex.colormapping.ColorMappingListener;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractColorMapping<Color, E, C> implements ColorMapping<Color, E, C> {

    /**
     * Copy-on-write so that listeners can unregister, including weak wrappers removing themselves,
     * while notifyColormappingChanged is looping over the list.
     */
    private final List<ColorMappingListener<E, C>> listeners = new CopyOnWriteArrayList<ColorMappingListener<E, C>>();

    public AbstractColorMapping() {
    }

    public void addColormappingListener(ColorMappingListener<E, C> listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Adds the given ColorMappingListener through a weak reference. Once the listener has been garbage collected,
     * it is removed from this ColorMapping on the next notification.
     *
     * @param listener The listener.
     */
    public void addWeakColormappingListener(ColorMappingListener<E, C> listener) {
        synchronized (listeners) {
            listeners.add(new WeakColormappingListener(listener));
        }
    }

    public void removeColormappingListener(ColorMappingListener<E, C> listener) {
        synchronized (listeners) {
            if (listener instanceof WeakColormappingListener) {
                final boolean success = listeners.remove(listener);
                assert success : listener;
            } else {
                // The scan does not stop at the first hit, so when the same listener is registered
                // several times, the last matching entry is removed and only that one.
                ColorMappingListener match = null;
                for (ColorMappingListener registered : listeners) {
                    ColorMappingListener referent = registered;
                    if (registered instanceof WeakColormappingListener) {
                        referent = ((WeakColormappingListener)registered).getListener();
                    }

                    if (listener.equals(referent)) {
                        match = registered;
                    }
                }

                if (match != null) {
                    final boolean success = listeners.remove(match);
                    assert success : listener;
                }
            }
        }
    }

    public void removeColormappingListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    protected void notifyColormappingChanged() {
        for (ColorMappingListener<E, C> colorMappingListener : listeners) {
            colorMappingListener.colorMappingChanged();
        }
    }

    private class WeakColormappingListener<E> implements ColorMappingListener<E, C> {
        private final WeakReference<ColorMappingListener<E, C>> listenerRef;

        public WeakColormappingListener(ColorMappingListener<E, C> listener) {
            this.listenerRef = new WeakReference(listener);
        }

        public void colorMappingChanged() {
            final ColorMappingListener<E, C> colorMappingListener = getListener();
            if (colorMappingListener != null) {
                colorMappingListener.colorMappingChanged();
            } else {
                // Passing the wrapper itself takes the instanceof branch of
                // removeColormappingListener, which removes exactly this entry.
                removeColormappingListener((ColorMappingListener) this);
            }
        }

        public ColorMappingListener<E, C> getListener() {
            return listenerRef.get();
        }
    }
}
