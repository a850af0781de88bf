package com.daltevex.visual;

import com.daltevex.filter.Filter;
import com.daltevex.filter.FilterEvent;
import com.daltevex.filter.FilterListener;

/**
 * Layer of the objects outside the filter, exposed only while the filter itself is active. Filter
 * changes are relayed to this layer's listeners.
 */
public class FilteredVisualLayer<O> extends AbstractVisualLayer<O> {
    private final VisualObjects<O> objects;

    final Filter<O> filter;

    /**
     * Kept in a field so it stays reachable for as long as this layer does.
     */
    private final FilterListener<O> filterListener = new FilterListener<O>() {
        @Override
        public void filterChanged(FilterEvent<O> event) {
            notifyVisualChanged();
        }
    };

    public FilteredVisualLayer(VisualObjects<O> objects, Filter<O> filter) {
        this.objects = objects;
        this.filter = filter;

        // Install listeners
        filter.addWeakFilterListener(filterListener);
    }

    @Override
    public boolean isActive() {
        return filter.isActive();
    }

    @Override
    public O getObject(int index) {
        return objects.getObject(index);
    }

    @Override
    public int getObjectCount() {
        // An inactive filter gives a count of 0, so iterator() yields nothing. A range passed
        // explicitly to iterable still walks objects and keeps those the filter does not contain.
        return filter.isActive() ? objects.getObjectCount() : 0;
    }

    @Override
    public Iterable<O> iterable(int start, int end) {
        return new ObjectsIterable<O>(this, start, end) {
            @Override
            public boolean condition(O object) {
                return !filter.contains(object);
            }
        };
    }
}
