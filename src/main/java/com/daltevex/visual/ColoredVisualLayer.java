package com.daltevex.visual;

import com.daltevex.coloring.Coloring;
import com.daltevex.coloring.ColoringListener;
import com.daltevex.coloring.implementation.ColoringEvent;
import com.daltevex.filter.Filter;
import com.daltevex.filter.FilterEvent;
import com.daltevex.filter.FilterListener;

/**
 * Layer over the objects while any coloring exists. Its count is the full object count once at
 * least one object is colored and 0 before that. Iteration skips objects according to the
 * coloring's contains check. Changes to the coloring and to the filter are both relayed to this
 * layer's listeners.
 */
public class ColoredVisualLayer<O> extends AbstractVisualLayer<O> {
    private final VisualObjects<O> objects;

    final Filter<O> filter;

    final Coloring<?, O> coloring;

    /**
     * Held in fields so the listeners stay reachable for as long as this layer does.
     */
    private final ColoringListener<O> coloringListener = new ColoringListener<O>() {
        @Override
        public void coloringChanged(ColoringEvent<O> event) {
            notifyVisualChanged();
        }
    };

    private final FilterListener<O> filterListener = new FilterListener<O>() {
        @Override
        public void filterChanged(FilterEvent<O> event) {
            notifyVisualChanged();
        }
    };

    public ColoredVisualLayer(VisualObjects<O> objects, Filter<O> filter, Coloring<?, O> coloring) {
        this.objects = objects;
        this.filter = filter;
        this.coloring = coloring;

        // Install listener
        coloring.addWeakColoringListener(coloringListener);
        filter.addWeakFilterListener(filterListener);
    }

    @Override
    public boolean isActive() {
        // Depends only on the colored count and ignores the filter. One colored object out of 1000
        // is enough to make it true.
        return coloring.getColoredCount() > 0;
    }

    @Override
    public O getObject(int index) {
        return objects.getObject(index);
    }

    @Override
    public int getObjectCount() {
        // This count gates the inherited iterator: with no colored objects, iterator() yields
        // nothing even though objects exist.
        return coloring.getColoredCount() > 0 ? objects.getObjectCount() : 0;
    }

    @Override
    public Iterable<O> iterable(int start, int end) {
        return new ObjectsIterable<O>(this, start, end) {
            @Override
            public boolean condition(O object) {
                // Whether the filter contains the object is passed to coloring.contains as its
                // second argument. Objects for which that call returns true are skipped.
                return !coloring.contains(object, filter.contains(object));
            }
        };
    }
}
