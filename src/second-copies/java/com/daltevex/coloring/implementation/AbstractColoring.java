/*
 * Keeps the listener list for colorings and broadcasts change events to it. A listener is stored
 * either directly or in a wrapper that holds it only weakly, and a wrapper whose target is gone
 * removes itself when it is next notified. Changes to the list run under a lock on the list.
 * Notification iterates a copy-on-write snapshot without that lock, so a wrapper removing itself
 * during a broadcast does not disturb the loop.
 */
package com.daltevex.coloring.implementation;

import com.daltevex.coloring.Coloring;
import com.daltevex.coloring.ColoringListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A coloring with a behavior to allow storing color values for data model objects or more
 * abstract categorie objects.
 *
 */
public abstract class AbstractColoring implements Coloring {

    /**
     * List of all listeners.
     */
    private final List<ColoringListener> listeners = new CopyOnWriteArrayList<ColoringListener>();

    public void addColoringListener(ColoringListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void addWeakColoringListener(ColoringListener listener) {
        synchronized (listeners) {
            listeners.add(new WeakColoringListener(this, listener));
        }
    }

    public void removeColoringListener(ColoringListener listener) {
        synchronized (listeners) {
            // A wrapper passed in, as the weak wrapper passes itself, is removed as that exact
            // entry.
            if (listener instanceof WeakColoringListener) {
                boolean removed = listeners.remove(listener);
                assert removed : listener;
            } else {
                // Otherwise the listener is compared with plain entries and with the targets of
                // weak wrappers. Only the last match is removed, so with duplicates each call
                // drops one entry. A cleared wrapper yields null and never matches.
                ColoringListener candidate = null;
                for (ColoringListener l : listeners) {
                    final ColoringListener wrappedL;
                    if (l instanceof WeakColoringListener) {
                        wrappedL = ((WeakColoringListener) l).getReference();
                    } else {
                        wrappedL = l;
                    }
                    if (listener.equals(wrappedL)) {
                        candidate = l;
                    }
                }

                if (candidate != null) {
                    boolean removed = listeners.remove(candidate);
                    assert removed : listener;
                }
            }

        }
    }

    public void removeColoringListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    protected void notifyColoringChanged(ColoringEvent event) {
        for (ColoringListener listener : listeners) {
            listener.coloringChanged(event);
        }
    }
}
