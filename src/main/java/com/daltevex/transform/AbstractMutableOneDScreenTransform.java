/*
 * Keeps the listener list for one-axis transforms and notifies every entry when a subclass calls
 * notifyTransformChanged after changing its mapping. Weak registrations are wrapped, and a wrapper
 * forwards events while its target lives. The first time a wrapper is notified after its target
 * has been collected, it removes itself. Adding and removing lock the list, while notification
 * walks the copy-on-write snapshot without the lock.
 */
package com.daltevex.transform;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base for mutable one-axis transforms that keeps the listener list. A listener is held either
 * directly or through a weak wrapper; copy-on-write lets a wrapper remove itself while listeners
 * are being notified.
 */
public abstract class AbstractMutableOneDScreenTransform implements MutableOneDScreenTransform {

    private final List<ScreenTransformListener> listeners = new CopyOnWriteArrayList<ScreenTransformListener>();

    protected AbstractMutableOneDScreenTransform() {
    }

    public void addScreenTransformListener(ScreenTransformListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void addWeakScreenTransformListener(ScreenTransformListener listener) {
        synchronized (listeners) {
            listeners.add(new WeakScreenTransformListener(listener));
        }
    }

    /**
     * Removes the last registration of the listener, plain or weak.
     */
    public void removeScreenTransformListener(ScreenTransformListener listener) {
        synchronized (listeners) {
            // A wrapper calling removeScreenTransformListener on itself comes through here and is
            // removed by identity.
            if (listener instanceof WeakScreenTransformListener) {
                listeners.remove(listener);
            } else {
                ScreenTransformListener entry = null;
                // The loop keeps the last match, so a listener registered twice needs two
                // removals. A collected weak target gives null and never equals the listener.
                for (ScreenTransformListener l : listeners) {
                    ScreenTransformListener target = l instanceof WeakScreenTransformListener
                            ? ((WeakScreenTransformListener) l).getListener() : l;
                    if (listener.equals(target)) {
                        entry = l;
                    }
                }
                if (entry != null) {
                    listeners.remove(entry);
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
     * Runs without the lock; removals made by listeners during the loop do not affect the snapshot
     * being iterated.
     */
    protected void notifyTransformChanged(ScreenTransformEvent event) {
        for (ScreenTransformListener listener : listeners) {
            listener.transformChanged(event);
        }
    }

    private class WeakScreenTransformListener implements ScreenTransformListener {

        private final WeakReference<ScreenTransformListener> referent;

        WeakScreenTransformListener(ScreenTransformListener listener) {
            referent = new WeakReference<ScreenTransformListener>(listener);
        }

        public void transformChanged(ScreenTransformEvent event) {
            ScreenTransformListener listener = getListener();
            if (listener != null) {
                listener.transformChanged(event);
            } else {
                // Removal while the loop is running is possible because the list copies on write.
                removeScreenTransformListener(this);
            }
        }

        ScreenTransformListener getListener() {
            return referent.get();
        }

        @Override
        public String toString() {
            ScreenTransformListener listener = getListener();
            return listener != null ? "Weak[" + listener + ']' : super.toString();
        }
    }
}
