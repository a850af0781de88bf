/*
 * Keeps the listeners that want single-selection events and hands each event first to them and
 * then to the inherited notifySelectedChanged, so general selection listeners hear it too.
 * Listeners live in a copy-on-write list: add and remove synchronize on it, while notification
 * walks a snapshot and takes no lock. A listener may be held strongly, or through a weak wrapper
 * that drops itself from the list the first time it is notified after its target has been
 * collected. Subclasses call notifySingleSelectedChanged after their state has changed.
 */
package com.daltevex.selection.implementation;

import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.SingleSelectionListener;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Abstract base class for implementations of {@link com.daltevex.selection.MutableSingleSelection}.
 *
 * @param <E> element
 */
public abstract class AbstractMutableSingleSelection<E> extends AbstractMutableSelection<E> implements MutableSingleSelection<E> {

    /**
     * Listeners for models, notified when something is selected/unselected.
     */
    private final List<SingleSelectionListener<E>> listeners = new CopyOnWriteArrayList<SingleSelectionListener<E>>();

    /**
     * Adds a listener to the model.
     *
     * @param listener the listener to add
     */
    public void addSingleSelectionListener(SingleSelectionListener<E> listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * The list keeps only a weak reference to the listener, so the caller must hold its own strong
     * reference or events stop once the listener is collected.
     */
    public void addWeakSingleSelectionListener(SingleSelectionListener<E> listener) {
        synchronized (listeners) {
            WeakSingleSelectionListener weakSingleSelectionListener = new WeakSingleSelectionListener(listener);
            listeners.add(weakSingleSelectionListener);
        }
    }

    /**
     * A weak wrapper passed in is removed as that exact entry; any other listener is matched by
     * equals against each plain entry and each wrapper's target. If several entries match, the
     * last one found is removed, and at most one entry goes per call.
     */
    public void removeSingleSelectionListener(SingleSelectionListener<E> listener) {
        synchronized (listeners) {
            if (listener instanceof WeakSingleSelectionListener) {
                boolean remove = listeners.remove(listener);
                assert remove : listener;
            } else {
                SingleSelectionListener<E> match = null;
                for (SingleSelectionListener<E> element : listeners) {
                    final SingleSelectionListener<E> singleSelectionListener;
                    if (element instanceof WeakSingleSelectionListener) {
                        singleSelectionListener = ((WeakSingleSelectionListener<E>)element).getListener();
                    } else {
                        singleSelectionListener = element;
                    }
                    if (listener.equals(singleSelectionListener)) {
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
     * All single-selection listeners run, in registration order, before the general selection
     * listeners receive the same event.
     */
    protected void notifySingleSelectedChanged(SingleSelectionEvent<E> event) {
        for (SingleSelectionListener<E> listener : listeners) {
            listener.selectionChanged(event);
        }

        super.notifySelectedChanged(event);
    }

    private class WeakSingleSelectionListener<E> implements SingleSelectionListener<E> {

        private final WeakReference<SingleSelectionListener<E>> listenerRef;

        public WeakSingleSelectionListener(SingleSelectionListener<E> listener) {
            this.listenerRef = new WeakReference<SingleSelectionListener<E>>(listener);
        }

        public void selectionChanged(SingleSelectionEvent<E> event) {
            final SingleSelectionListener<E> listener = getListener();
            if (listener != null) {
                listener.selectionChanged(event);
            } else {
                // Removing itself during notification works because the loop walks a snapshot; the
                // current event is simply not delivered for this entry.
                removeSingleSelectionListener((SingleSelectionListener) this);
            }
        }

        private SingleSelectionListener<E> getListener() {
            return listenerRef.get();
        }

        @Override
        public String toString() {
            final SingleSelectionListener<E> listener = getListener();
            if (listener != null) {
                return "Weak[" + listener + "]";
            } else {
                return super.toString();
            }
        }
    }
}
