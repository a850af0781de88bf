/*
 * Adds a second listener list to the selection skeleton, for listeners of single-selection events.
 * Listeners are held directly or through a wrapper that keeps only a weak reference and
 * unregisters itself once its listener has been collected. Notifying sends the event to this list
 * first and then to the superclass's plain selection listeners, so one call from a subclass
 * reaches both.
 */
package com.daltevex.selection.implementation;

import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.SingleSelectionListener;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This is a skeletal implementation of {@code the MutableSingleSelection} interface.
 *
 */
public abstract class AbstractMutableSingleSelection extends AbstractMutableSelection implements MutableSingleSelection {
    /**
     * Copy-on-write lets notification iterate without locking while listeners are added or
     * removed, including removal by a weak wrapper during delivery. The synchronized blocks only
     * serialize the changes to the list.
     */
    private final List<SingleSelectionListener> listeners = new CopyOnWriteArrayList<SingleSelectionListener>();

    public void addSingleSelectionListener(SingleSelectionListener listener) {
        synchronized (listeners) {
            this.listeners.add(listener);
        }
    }

    public void addWeakSingleSelectionListener(SingleSelectionListener listener) {
        synchronized (listeners) {
            SingleSelectionListener weakListener = new WeakSingleSelectionListener(listener);
            this.listeners.add(weakListener);
        }
    }

    /**
     * A wrapper is removed as passed. A plain listener is matched by equals against each entry,
     * with weak entries unwrapped, so it can be removed whether it was added strongly or weakly.
     * If several entries match, only the last is removed; no match does nothing.
     */
    public void removeSingleSelectionListener(SingleSelectionListener listener) {
        synchronized (listeners) {
            if (listener instanceof WeakSingleSelectionListener) {
                boolean removed = listeners.remove((WeakSingleSelectionListener) listener);
                assert removed : listener;
            } else {
                SingleSelectionListener temp = null;
                for (SingleSelectionListener l : listeners) {
                    SingleSelectionListener w;
                    if (l instanceof WeakSingleSelectionListener) {
                        w = ((WeakSingleSelectionListener) l).getListener();
                    } else {
                        w = l;
                    }
                    if (listener.equals(w)) {
                        temp = l;
                    }
                }
                if (temp != null) {
                    boolean removed = listeners.remove(temp);
                    assert removed : listener;
                }
            }
        }
    }

    protected void notifySingleSelectedChanged(SingleSelectionEvent event) {
        for (SingleSelectionListener listener : listeners) {
            listener.selectionChanged(event);
        }
        // The same event then reaches the plain selection listeners; this compiles because a
        // single-selection event is also a selection event.
        super.notifySelectedChanged(event);
    }

    /**
     * A weak {@link SingleSelectionListener}.
     */
    private class WeakSingleSelectionListener implements SingleSelectionListener {
        private final WeakReference<SingleSelectionListener> reference;

        public WeakSingleSelectionListener(SingleSelectionListener listener) {
            super();
            reference = new WeakReference<SingleSelectionListener>(listener);

        }

        public void selectionChanged(SingleSelectionEvent event) {
            SingleSelectionListener listener = getListener();
            if (listener != null) {
                listener.selectionChanged(event);
            } else {
                // The listener was collected, so the wrapper unregisters itself instead of
                // delivering the event.
                removeSingleSelectionListener(this);
            }
        }

        final SingleSelectionListener getListener() {
            return (SingleSelectionListener) reference.get();
        }

        public String toString() {
            SingleSelectionListener listener = getListener();
            return listener != null ? "Weak[" + listener + "]" : super.toString();
        }


    }




}
