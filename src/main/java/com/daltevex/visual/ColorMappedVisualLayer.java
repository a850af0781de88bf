package com.daltevex.visual;

import com.daltevex.colormapping.ColorMapping;
import com.daltevex.colormapping.ColorMappingListener;
import com.daltevex.filter.Filter;
import com.daltevex.filter.FilterEvent;
import com.daltevex.filter.FilterListener;

/**
 * Layer used while a color mapping is in effect. It exposes all objects while the mapping is
 * active and none otherwise, and iterates only the objects the filter does not contain. Changes to
 * both the color mapping and the filter are forwarded to this layer's listeners.
 */
public class ColorMappedVisualLayer<Color, O> extends AbstractVisualLayer<O> {
    private final VisualObjects<O> objects;

    final Filter<O> filter;

    private final ColorMapping<Color, O, ?> colorMapping;

    /**
     * Both listeners are held in fields so they stay reachable for as long as this layer does.
     */
    private final ColorMappingListener colorMappingListener = new ColorMappingListener() {
        @Override
        public void colorMappingChanged() {
            notifyVisualChanged();
        }
    };

    private final FilterListener<O> filterListener = new FilterListener<O>() {
        @Override
        public void filterChanged(FilterEvent<O> event) {
            notifyVisualChanged();
        }
    };

    public ColorMappedVisualLayer(VisualObjects<O> objects, Filter<O> filter, ColorMapping<Color, O, ?> colorMapping) {
        this.objects = objects;
        this.filter = filter;
        this.colorMapping = colorMapping;

        // Install listeners
        colorMapping.addWeakColormappingListener(colorMappingListener);
        filter.addWeakFilterListener(filterListener);
    }

    @Override
    public boolean isActive() {
        // Both tests must pass. For example, an active mapping with 10 objects of which 10 are
        // filtered gives false.
        return colorMapping.isActive() && objects.getObjectCount() > filter.getFilteredCount();
    }

    @Override
    public O getObject(int index) {
        return objects.getObject(index);
    }

    @Override
    public int getObjectCount() {
        // While the mapping is inactive the count is 0, so the inherited iterator yields nothing.
        // VisibleVisualLayer applies the opposite rule, so only one of the two ever exposes
        // objects. An explicit iterable(start, end) range still reads objects regardless of this
        // count.
        return colorMapping.isActive() ? objects.getObjectCount() : 0;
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
