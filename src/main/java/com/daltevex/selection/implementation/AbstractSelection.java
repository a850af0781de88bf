/*
 * Base for selection models: holds the enabled flag and a list of selection listeners, strong or
 * weak, and delivers events to them. Listener changes synchronize on the copy-on-write list, while
 * notifySelectedChanged walks a snapshot without a lock, so listeners may add or remove listeners
 * while being notified. Weak entries wrap the listener in a weak reference and remove themselves
 * once it has been collected. Subclasses change their state and then call notifySelectedChanged.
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
 * Abstract base class for implementations of {@link com.daltevex.selection.Selection}.
 *
 * @param <E> element
 */
@SuppressWarnings("unchecked")
public abstract class AbstractSelection<E> implements Selection<E> {

    /**
     * Flag for whether the model is enabled or not.
     */
    private boolean enabled = true;

    /**
     * Listeners for models, notified when something is selected/unselected.
     */
    private final List<SelectionListener<E>> listeners = new CopyOnWriteArrayList<SelectionListener<E>>();

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * An event goes out only when the flag really changes; it names no affected elements, so
     * listeners learn that something changed but must ask the model what.
     */
    protected void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            notifySelectedChanged(new SimpleSelectionEvent<E>(this, Collections.<E>emptySet()));
        }
    }

    /**
     * Adds a listener to the model.
     *
     * @param listener the listener to add
     */
    public void addSelectionListener(SelectionListener<E> listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Only a weak reference is kept; without a strong reference elsewhere the listener is
     * collected and then stops receiving events.
     */
    public void addWeakSelectionListener(SelectionListener<E> listener) {
        synchronized (listeners) {
            WeakSelectionListener weakSelectionListener = new WeakSelectionListener(listener);
            listeners.add(weakSelectionListener);
        }
    }

    /**
     * Given a weak wrapper, that exact entry is removed; otherwise each plain entry and each
     * wrapper's target is compared with equals, and the last match found is removed. Only one
     * entry is removed per call, so a listener added twice needs two calls.
     */
    public void removeSelectionListener(SelectionListener<E> listener) {
        synchronized (listeners) {
            if (listener instanceof WeakSelectionListener) {
                boolean remove = listeners.remove(listener);
                assert remove : listener;
            } else {
                SelectionListener<E> match = null;
                for (SelectionListener<E> element : listeners) {
                    final SelectionListener<E> selectionListener;
                    if (element instanceof WeakSelectionListener) {
                        selectionListener = ((WeakSelectionListener<E>) element).getListener();
                    } else {
                        selectionListener = element;
                    }
                    if (listener.equals(selectionListener)) {
                        match = element;
                    }
                }
                if (match != null) {
                    boolean remove = listeners.remove(match);
                    assert remove : listener;
                }
            }
        }
    }

    /**
     * Strong and weak entries alike are dropped.
     */
    public void removeSelectionListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    protected void notifySelectedChanged(SelectionEvent<E> event) {
        for (SelectionListener<E> listener : listeners) {
            listener.selectionChanged(event);
        }
    }

    private class WeakSelectionListener<E> implements SelectionListener<E> {

        private final WeakReference<SelectionListener<E>> listenerRef;

        public WeakSelectionListener(SelectionListener<E> listener) {
            this.listenerRef = new WeakReference<SelectionListener<E>>(listener);
        }

        public void selectionChanged(SelectionEvent<E> event) {
            final SelectionListener<E> listener = getListener();
            if (listener != null) {
                listener.selectionChanged(event);
            } else {
                // The target has been collected, so the wrapper removes its own entry; doing so
                // mid-notification works because the loop iterates a snapshot.
                removeSelectionListener((SelectionListener) this);
            }
        }

        private SelectionListener<E> getListener() {
            return listenerRef.get();
        }

        @Override
        public String toString() {
            final SelectionListener<E> listener = getListener();
            if (listener != null) {
                return "Weak[" + listener + "]";
            } else {
                // Once the target is gone, the default Object string is used.
                return super.toString();
            }
        }
    }
}
