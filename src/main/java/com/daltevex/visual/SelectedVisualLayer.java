package com.daltevex.visual;

import com.daltevex.filter.Filter;
import com.daltevex.selection.Selection;
import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;
import com.daltevex.selection.SingleSelection;

import java.util.Collections;
import java.util.Iterator;

/**
 * Visual layer that only contains objects that are selected.
 *
 */
public class SelectedVisualLayer<O> extends AbstractVisualLayer<O> {
    private final VisualObjects<O> objects;

    private final Selection<O> selection;

    private final SingleSelection<O> singleSelection;

    /**
     * Optional filter that causes the selection to be hidden.
     */
    private final Filter<O> filter;

    private final SelectionListener<O> selectionListener = new SelectionListener<O>() {
        @Override
        public void selectionChanged(SelectionEvent<O> event) {
            notifyVisualChanged();
        }
    };


    /**
     * filter may be null. singleSelection must not be null, since iterator and iterable both call
     * it.
     */
    public SelectedVisualLayer(VisualObjects<O> objects, Selection<O> selection, SingleSelection<O> singleSelection, Filter<O> filter) {
        this.objects = objects;
        this.selection = selection;
        this.singleSelection = singleSelection;
        this.filter = filter;

        // Install listener
        selection.addWeakSelectionListener(selectionListener);
    }

    @Override
    public boolean isActive() {
        return selection.isActive();
    }

    @Override
    public O getObject(int index) {
        return objects.getObject(index);
    }

    @Override
    public int getObjectCount() {
        // objects may be null for annotation layers, and the count is then zero. iterator() relies
        // on that count to return an empty iterator.
        return objects != null && selection.isActive() ? objects.getObjectCount() : 0;
    }

    @Override
    public Iterator<O> iterator() {
        if (getObjectCount() > 0) {
            // If no probe is active and no filter is active, there is nothing to exclude, so the
            // selection's iterator is returned as is. Otherwise each selected object is rechecked,
            // which drops the probed one and any object the filter contains.
            return !singleSelection.isActive() && (filter == null || !filter.isActive())
                    ? selection.iterator()
                    : new FilteredIterable<O>(selection.iterator()) {
                @Override
                public boolean condition(O object) {
                    return selection.isSelected(object) &&
                            !singleSelection.isSelected(object) && !(filter != null && filter.contains(object));
                }
            }.iterator();
        } else {
            // The iterator is also empty whenever the selection is inactive.
            return Collections.<O>emptyList().iterator();
        }
    }

    @Override
    public Iterable<O> iterable(int start, int end) {
        return new ObjectsIterable<O>(this, start, end) {
            @Override
            public boolean condition(O object) {
                // This is the same rule as iterator(): the object is selected, is not the probed
                // object, and is not contained by a non-null filter.
                return selection.isSelected(object)
                        && !singleSelection.isSelected(object)
                        && !(filter != null && filter.contains(object));
            }
        };
    }

    /**
     * An {@link java.lang.Iterable} that uses the condition
     * to filter the source iterator.
     * <p>
     * Subclasses need to implement the method {@link #condition(O)}.
     *
     */
    protected abstract class FilteredIterable<O> implements Iterable<O> {
        private final Iterator<O> source;

        /**
         * Creates an iterable that filters the source iterator.
         *
         * @param source the source iterator
         */
        public FilteredIterable(Iterator<O> source) {
            this.source = source;
        }

        /**
         * Implements the condition that determines whether a value will be included in the
         * post-filtered iterable.
         *
         * @param t source value to test
         * @return {@code true} if the value satisfies the condition and, thus, will be
         * included in the post-filtered iterable
         */
        public abstract boolean condition(O t);

        @Override
        public Iterator<O> iterator() {
            return new Iterator<O>() {
                O next = null;
                boolean needsFetch = true;

                @Override
                public boolean hasNext() {
                    // hasNext pulls from the source until it finds a match and keeps that match,
                    // so repeated hasNext calls consume nothing more.
                    if (needsFetch) {
                        next = findNext();
                        needsFetch = false;
                    }
                    // A null match means the source is exhausted, so a null source element that
                    // passes the condition also ends iteration.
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
                    // Every iterator shares the one source iterator. A second call to iterator()
                    // therefore continues from where the first left off rather than restarting.
                    while (source.hasNext()) {
                        O next = source.next();
                        if (condition(next)) {
                            return next;
                        }
                    }
                    return null;
                }

                @Override
                public void remove() {
                    throw new UnsupportedOperationException();
                }
            };
        }
    }
}
