package com.daltevex.interval;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Skeletal implementation of {@link MutableInterval}: keeps the interval listeners in a
 * copy-on-write list, so listeners may be removed while events are being sent.
 */
public abstract class AbstractMutableInterval implements MutableInterval {

    private final List<IntervalListener> listeners;

    protected AbstractMutableInterval() {
        listeners = new CopyOnWriteArrayList<IntervalListener>();
    }

    public void addIntervalListener(IntervalListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Only the wrapper is held strongly; the caller must keep its own reference to the listener.
     */
    public void addWeakIntervalListener(IntervalListener listener) {
        synchronized (listeners) {
            listeners.add(new WeakIntervalListener(listener));
        }
    }

    /**
     * Removes the last registration of the listener, plain or weak.
     */
    public void removeIntervalListener(IntervalListener listener) {
        synchronized (listeners) {
            if (listener instanceof WeakIntervalListener) {
                listeners.remove(listener);
            } else {
                IntervalListener entry = null;
                for (IntervalListener l : listeners) {
                    IntervalListener target = l instanceof WeakIntervalListener ? ((WeakIntervalListener) l).target() : l;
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

    protected void notifyIntervalChanged(IntervalEvent event) {
        for (IntervalListener l : listeners) {
            l.intervalChanged(event);
        }
    }

    /**
     * Forwards events to a weakly held listener and unregisters itself once that listener is gone.
     */
    private class WeakIntervalListener implements IntervalListener {

        private final WeakReference<IntervalListener> reference;

        WeakIntervalListener(IntervalListener listener) {
            reference = new WeakReference<IntervalListener>(listener);
        }

        public void intervalChanged(IntervalEvent event) {
            IntervalListener listener = target();
            if (listener != null) {
                listener.intervalChanged(event);
            } else {
                removeIntervalListener(this);
            }
        }

        IntervalListener target() {
            return reference.get();
        }

        @Override
        public String toString() {
            IntervalListener listener = target();
            return listener != null ? "Weak[" + listener + "]" : super.toString();
        }
    }
}
