/*
 * Skeleton of a selection that keeps the enabled flag and a list of selection listeners, leaving
 * element storage and queries to subclasses. Listeners are added strongly or wrapped so that only
 * a weak reference is held; a wrapper whose listener has been collected removes itself the next
 * time an event reaches it. Changing the enabled flag notifies every listener with an event that
 * names no affected elements. Subclasses report changes through notifySelectedChanged, which calls
 * listeners in registration order.
 */
package com.daltevex.selection.implementation;

import com.daltevex.selection.Selection;
import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This is a skeletal implementation of {@code the Selection} interface.
 *
 * <p>The programmer must extend this class and implement the
 * abstract methods.</p>
 */
public abstract class AbstractSelection implements Selection {

    /**
     * Starts enabled; setEnabled is protected here, so only subclasses can change it.
     */
    private boolean enabled = true;

    private final List<SelectionListener> listeners = new CopyOnWriteArrayList<SelectionListener>();

    public boolean isEnabled() {
        return enabled;
    }

    protected void setEnabled(boolean enabled) {
        // Notifies only on an actual change, so setting the same value twice fires a single event.
        if (this.enabled != enabled) {
            this.enabled = enabled;
            // The empty set marks a change of state rather than of membership, so getAffected on
            // this event yields nothing.
            notifySelectedChanged(new SimpleSelectionEvent(this, Collections.<Object>emptySet()));
        }
    }


    public void addSelectionListener(SelectionListener listener) {
        synchronized (listeners) {
            this.listeners.add(listener);
        }
    }

    public void addWeakSelectionListener(SelectionListener listener) {
        synchronized (listeners) {
            SelectionListener weakListener = new WeakSelectionListener(listener);
            this.listeners.add(weakListener);
        }
    }

    /**
     * A wrapper is removed as passed. A plain listener is compared with equals against each entry,
     * with weak entries unwrapped, and the last match is removed; no match does nothing.
     */
    public void removeSelectionListener(SelectionListener listener) {
        synchronized (listeners) {
            if (listener instanceof WeakSelectionListener) {
                boolean removed = listeners.remove((WeakSelectionListener) listener);
                assert removed : listener;
            } else {
                SelectionListener temp = null;
                for (SelectionListener l : listeners) {
                    SelectionListener w;
                    if (l instanceof WeakSelectionListener) {
                        w = ((WeakSelectionListener) l).getListener();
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

    /**
     * Drops strong and weak entries alike.
     */
    public void removeSelectionListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }


    protected void notifySelectedChanged(SelectionEvent event) {
        // Iterates a snapshot of the copy-on-write list, so a weak wrapper removing itself
        // mid-loop does not disturb the loop and the remaining listeners still run.
        for (SelectionListener listener : listeners) {
            listener.selectionChanged(event);
        }
    }


    /**
     * A weak {@link SelectionListener}.
     */
    private class WeakSelectionListener implements SelectionListener {
        private final WeakReference<SelectionListener> reference;

        public WeakSelectionListener(SelectionListener listener) {
            super();
            // Only a weak reference is kept, so the caller must hold the listener elsewhere for it
            // to keep receiving events.
            reference = new WeakReference<SelectionListener>(listener);

        }

        public void selectionChanged(SelectionEvent event) {
            SelectionListener listener = getListener();
            if (listener != null) {
                listener.selectionChanged(event);
            } else {
                removeSelectionListener(this);
            }
        }

        final SelectionListener getListener() {
            return (SelectionListener) reference.get();
        }

        public String toString() {
            SelectionListener listener = getListener();
            // Once the listener is collected, the default object text is shown.
            return listener != null ? "Weak[" + listener + "]" : super.toString();
        }


    }




}
