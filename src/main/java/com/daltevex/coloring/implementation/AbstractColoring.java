/*
 * Keeps the listener list for a coloring and delivers change events to it, and subclasses call
 * notifyColoringChanged after they change colors. A listener is stored either directly or inside a
 * WeakColoringListener that holds only a weak reference, so removal looks through these wrappers
 * to find the caller's listener. Adding, removing and clearing lock the list. Notification walks a
 * copy-on-write snapshot without the lock, so a weak wrapper can remove itself during delivery
 * without disturbing the loop.
 */
package com.daltevex.coloring.implementation;

import com.daltevex.coloring.Coloring;
import com.daltevex.coloring.ColoringListener;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractColoring<Color, E> implements Coloring<Color, E> {

    private final List<ColoringListener<E>> listeners;

    public AbstractColoring() {
        // Copy-on-write lets notifyColoringChanged iterate without holding the lock, even while
        // listeners are added or removed during delivery.
        listeners = new CopyOnWriteArrayList<ColoringListener<E>>();
    }

    public void addColoringListener(ColoringListener<E> listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Adds a weak reference to the listener. The listener is removed once it has not been referenced anymore.
     *
     * @param listener the listener
     */
    public void addWeakColoringListener(ColoringListener<E> listener) {
        synchronized (listeners) {
            listeners.add(new WeakColoringListener<E>(listener));
        }
    }

    public void removeColoringListener(final ColoringListener<E> listener) {
        synchronized (listeners) {
            // A wrapper is removed by identity, and the wrapper itself takes this path once the
            // listener it refers to has been collected.
            if (listener instanceof WeakColoringListener) {
                boolean removed_ = listeners.remove(listener);
                assert removed_ : listener;
            } else {
                ColoringListener<E> foundListener = null;
                // Scans every entry, unwrapping weak ones, and keeps the last match, so a listener
                // registered twice needs two calls before it is fully removed.
                for (final ColoringListener<E> element : listeners) {
                    final ColoringListener<E> e_;
                    if (element instanceof WeakColoringListener) {
                        e_ = ((WeakColoringListener<E>) element).getListener();
                    } else {
                        e_ = element;
                    }
                    if (listener.equals(e_)) {
                        foundListener = element;
                    }
                }
                if (foundListener != null) {
                    boolean success = listeners.remove(foundListener);
                    assert success : listener;
                }
            }
        }
    }

    public void removeColoringListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    /**
     * Notifies the color listeners.
     *
     * @param e coloring event
     */
    protected void notifyColoringChanged(ColoringEvent<E> e) {
        // Iterates a snapshot, so a listener added during delivery first hears the next event, not
        // this one.
        for (ColoringListener<E> listener : listeners) {
            listener.coloringChanged(e);
        }
    }

    /**
     * Weak color listener.
     *
     * @param <E>
     */
    private class WeakColoringListener<E> implements ColoringListener<E> {

        /**
         * Weak reference to the listener.
         */
        private final WeakReference<ColoringListener<E>> listenerRef;

        public WeakColoringListener(ColoringListener<E> listener) {
            this.listenerRef = new WeakReference<ColoringListener<E>>(listener);
        }

        public void coloringChanged(ColoringEvent<E> e) {
            final ColoringListener<E> listener = getListener();
            if (listener != null) {
                listener.coloringChanged(e);
            } else {
                // Once the referent is gone, this entry forwards nothing and asks the enclosing
                // coloring to drop it from the list.
                AbstractColoring.this.removeColoringListener((ColoringListener) this);
            }
        }

        public ColoringListener<E> getListener() {
            return listenerRef.get();
        }

    }

}
