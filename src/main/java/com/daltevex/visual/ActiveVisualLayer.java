/*
 * Layer of the objects that the filter does not contain. It is active while at least one object is
 * left outside the filter, and it relays every filter change to its own listeners.
 */
package com.daltevex.visual;

import com.daltevex.filter.Filter;
import com.daltevex.filter.FilterEvent;
import com.daltevex.filter.FilterListener;

public class ActiveVisualLayer<O> extends AbstractVisualLayer<O> {
    private final VisualObjects<O> objects;

    final Filter<O> filter;

    /**
     * Kept in a field so the listener stays reachable for as long as this layer does.
     */
    private final FilterListener<O> filterListener = new FilterListener<O>() {
        @Override
        public void filterChanged(FilterEvent<O> event) {
            notifyVisualChanged();
        }
    };

    public ActiveVisualLayer(VisualObjects<O> objects, Filter<O> filter) {
        this.objects = objects;
        this.filter = filter;

        // Install listener
        filter.addWeakFilterListener(filterListener);
    }

    @Override
    public boolean isActive() {
        // Example: with 10 objects and a filtered count of 10 this is false; with a filtered count
        // of 9 it is true.
        return objects.getObjectCount() > filter.getFilteredCount();
    }

    @Override
    public O getObject(int index) {
        return objects.getObject(index);
    }

    @Override
    public int getObjectCount() {
        return objects.getObjectCount();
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
