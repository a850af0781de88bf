package com.daltevex.visual;

import com.daltevex.colormapping.ColorMapping;
import com.daltevex.filter.Filter;
import com.daltevex.filter.FilterEvent;
import com.daltevex.filter.FilterListener;

/**
 * Layer showing every object while no color mapping is active, iterating only those the filter
 * does not contain. It is the counterpart of ColorMappedVisualLayer, and only filter changes are
 * relayed by this layer.
 */
public class VisibleVisualLayer<Color, O> extends AbstractVisualLayer<O> {
    private final VisualObjects<O> objects;

    final Filter<O> filter;

    private final ColorMapping<Color, O, ?> colorMapping;

    /**
     * Held in a field so it stays reachable for as long as this layer does.
     */
    private final FilterListener<O> filterListener = new FilterListener<O>() {
        @Override
        public void filterChanged(FilterEvent<O> event) {
            notifyVisualChanged();
        }
    };

    public VisibleVisualLayer(VisualObjects<O> objects, Filter<O> filter, ColorMapping<Color, O, ?> colorMapping) {
        this.objects = objects;
        this.filter = filter;
        this.colorMapping = colorMapping;

        // Install listener
        filter.addWeakFilterListener(filterListener);
    }

    @Override
    public boolean isActive() {
        // Example: with the mapping inactive, 10 objects and 4 filtered, this is true. With all 10
        // filtered, or with the mapping active, it is false.
        return !colorMapping.isActive() && objects.getObjectCount() > filter.getFilteredCount();
    }

    @Override
    public O getObject(int index) {
        return objects.getObject(index);
    }

    @Override
    public int getObjectCount() {
        // An active mapping gives a count of 0, so the inherited iterator is empty. An explicit
        // range passed to iterable still reads objects.
        return colorMapping.isActive() ? 0 : objects.getObjectCount();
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
