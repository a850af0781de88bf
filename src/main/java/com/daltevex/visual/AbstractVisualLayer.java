/*
 * Supplies the listener list and a range iterator shared by the visual layers. Subclasses provide
 * getObject, getObjectCount and a condition. ObjectsIterable walks the indices from start to end
 * through the layer and yields only the objects that pass that condition. notifyVisualChanged is
 * the one path by which subclasses forward changes to registered VisualListeners.
 */
package com.daltevex.visual;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractVisualLayer<O> implements VisualLayer<O> {
    private List<VisualListener> listeners = new ArrayList<>();

    @Override
    public Iterator<O> iterator() {
        // The end index is inclusive, so the range is 0 to count-1. With a count of 0 the end is
        // -1 and the walk yields nothing.
        return iterable(0, getObjectCount() - 1).iterator();
    }

    protected abstract class ObjectsIterable<O> implements Iterable<O> {
        private final VisualLayer<O> layer;
        private final int start, end;

        public ObjectsIterable(VisualLayer<O> layer, int start, int end) {
            this.layer = layer;
            this.start = start;
            this.end = end;
        }

        @Override
        public Iterator<O> iterator() {
            return new Iterator<O>() {
                // The index advances past every object it examines, whether or not it matches, so
                // each index is read at most once per iterator.
                int index = start;
                O next = null;
                // hasNext fetches once and caches the result. next consumes the cached value and
                // forces a fresh fetch on the following call, so repeated hasNext calls skip
                // nothing.
                boolean needsFetch = true;

                @Override
                public boolean hasNext() {
                    if (needsFetch) {
                        next = findNext();
                        needsFetch = false;
                    }
                    return next != null;
                }

                @Override
                public O next() {
                    if (needsFetch) {
                        next = findNext();
                    }
                    needsFetch = true;
                    return next;
                }

                private O findNext() {
                    while (index <= end) {
                        O object = layer.getObject(index);
                        if (condition(object)) {
                            index++;
                            return object;
                        }
                        index++;
                    }
                    // A null result marks the end. Calling next past the end returns null instead
                    // of throwing, and a null object that passes the condition also ends the
                    // iteration.
                    return null;
                }

                @Override
                public void remove() {
                    throw new UnsupportedOperationException();
                }
            };
        }

        public abstract boolean condition(O object);
    }

    @Override
    public void addVisualListener(VisualListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeVisualListener(VisualListener listener) {
        listeners.remove(listener);
    }

    protected void notifyVisualChanged() {
        // Listeners are called in the order they were added, on the thread that made the change.
        for (VisualListener listener : listeners) {
            listener.visualChanged();
        }
    }
}
