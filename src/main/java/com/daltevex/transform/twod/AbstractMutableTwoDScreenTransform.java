/*
 * Keeps the listener list shared by mutable 2D screen transforms and sends transform-changed
 * events to it. Listeners are stored either directly or wrapped in a weak-reference adapter, so
 * one list holds both kinds. Adding and removing lock the list so that the search-then-remove step
 * runs as one unit. Notifying iterates without the lock over a copy-on-write snapshot, so a weak
 * adapter may remove itself in the middle of a notification without disturbing the loop.
 */
package com.daltevex.transform.twod;

import com.daltevex.transform.ScreenTransformEvent;
import com.daltevex.transform.ScreenTransformListener;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractMutableTwoDScreenTransform implements MutableTwoDScreenTransform {
    /**
     * Holds both plain ScreenTransformListener objects and WeakScreenTransformListener wrappers,
     * so readers must unwrap before comparing.
     */
    private final List listeners = new CopyOnWriteArrayList();

    protected AbstractMutableTwoDScreenTransform() {
    }

    public void addScreenTransformListener(ScreenTransformListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * The list keeps only the wrapper strongly, so the caller must hold its own reference to the
     * listener or the listener can be collected and silently dropped.
     */
    public void addWeakScreenTransformListener(ScreenTransformListener listener) {
        synchronized (listeners) {
            WeakScreenTransformListener weakListener = new WeakScreenTransformListener(this, listener);
            listeners.add(weakListener);
        }
    }

    /**
     * A wrapper is removed by identity; a plain listener is matched against both direct entries
     * and the listeners inside weak wrappers, so a listener added weakly can still be removed by
     * passing the listener itself.
     */
    public void removeScreenTransformListener(ScreenTransformListener listener) {
        synchronized (listeners) {
            if (listener instanceof WeakScreenTransformListener) {
                boolean success = listeners.remove(listener);
                assert success : listener;
            } else {
                // Only one entry is removed per call: when the same listener was added twice, the
                // last matching entry in the list is taken.
                ScreenTransformListener keepListener = null;
                for (Iterator it = listeners.iterator(); it.hasNext();) {
                    Object o = it.next();
                    ScreenTransformListener curListener;
                    if (o instanceof WeakScreenTransformListener) {
                        curListener = ((WeakScreenTransformListener)o).getListener();
                    } else {
                        curListener = (ScreenTransformListener)o;
                    }
                    // Wrappers whose listener has been collected yield null here, which never
                    // equals a non-null listener.
                    if (listener.equals(curListener)) {
                        keepListener = (ScreenTransformListener)o;
                    }
                }

                if (keepListener != null) {
                    boolean success = listeners.remove(keepListener);
                    assert success : listener;
                }
            }
        }
    }

    public void removeScreenTransformListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    /**
     * The iterator is a snapshot, so listeners added or removed by a callback take effect from the
     * next event on.
     */
    protected void notifyTransformChanged(ScreenTransformEvent event) {
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            ScreenTransformListener listener = (ScreenTransformListener)it.next();
            listener.transformChanged(event);
        }
    }

    /**
     * The adapter holds the listener weakly and its owning transform strongly, so it can
     * unregister itself from that transform.
     */
    static class WeakScreenTransformListener implements ScreenTransformListener {
        private final WeakReference referent;
        final AbstractMutableTwoDScreenTransform transform;

        public WeakScreenTransformListener(AbstractMutableTwoDScreenTransform transform, ScreenTransformListener listener) {
            this.transform = transform;
            referent = new WeakReference(listener);
        }

        /**
         * Clean-up is lazy: a collected listener stays in the list until the next event reaches
         * its wrapper.
         */
        public void transformChanged(ScreenTransformEvent event) {
            ScreenTransformListener listener = getListener();
            if (listener != null) {
                listener.transformChanged(event);
            } else {
                transform.removeScreenTransformListener(this);
            }
        }

        final ScreenTransformListener getListener() {
            return (ScreenTransformListener)referent.get();
        }

        /**
         * Falls back to the default identity string once the listener has been collected.
         */
        public String toString() {
            ScreenTransformListener listener = getListener();
            if (listener != null) {
                return "Weak[" + listener + ']';
            }
            return super.toString();
        }
    }
}
