/*
 * Stores explicit colors in a hash map keyed by element and reports each change with the set of
 * elements whose entries were written or removed. Uncolored elements have no entry, so the count,
 * membership and iteration cover only colored ones. A null color means removing the color.
 * Listeners are notified after the map changes, so they see the new state.
 */
package com.daltevex.coloring.implementation;

import com.daltevex.coloring.MutableColoring;
import com.daltevex.igraphics.CPColor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Simple implementation of a coloring.
 */
public final class SimpleColoring extends AbstractColoring implements MutableColoring {

    /**
     * Map to store color values. Only explicitly colored objects are stored here.
     */
    private final Map<Object, CPColor> colors = new HashMap<Object, CPColor>();

    public int getColoredCount() {
        return colors.size();
    }

    public boolean isColored(Object element) {
        return colors.containsKey(element);
    }

    public CPColor getColor(Object element) {
        return colors.get(element);
    }

    public Iterator<Object> iterator() {
        return colors.keySet().iterator();
    }

    public void clearColoring() {
        // Keys are copied before clearing so the event can name elements that are about to vanish.
        // An already empty coloring still sends an event with an empty set.
        Set<Object> affect = new HashSet<Object>();
        for (Object element : this) {
            affect.add(element);
        }

        colors.clear();

        notifyColoringChanged(new SimpleColoringEvent(affect));
    }

    public void setColor(Object element, CPColor color) {
        // A non-null color always notifies, even if the element already had that color.
        if (color != null) {
            Set<Object> affect = new HashSet<Object>();
            affect.add(element);

            colors.put(element, color);

            notifyColoringChanged(new SimpleColoringEvent(affect));
        } else {
            // Removing the color of an uncolored element changes nothing and sends no event.
            if (isColored(element)) {
                Set<Object> affect = new HashSet<Object>();
                affect.add(element);

                colors.remove(element);

                notifyColoringChanged(new SimpleColoringEvent(affect));
            }
        }
    }

    public void setColorElements(Iterable elements, CPColor color) {
        if (color != null) {
            Set<Object> affect = new HashSet<Object>();
            for (Object element : elements) {
                affect.add(element);

                colors.put(element, color);
            }

            // Empty input sends nothing, and duplicates collapse in the set, so [a, a, b] gives
            // one event naming a and b.
            if (affect.size() > 0) {
                notifyColoringChanged(new SimpleColoringEvent(affect));
            }
        } else {
            Set<Object> affect = new HashSet<Object>();
            for (Object element : elements) {
                if (isColored(element)) {
                    affect.add(element);

                    colors.remove(element);
                }
            }

            // Only elements that actually lost a color are named, so an event is sent only when at
            // least one entry was removed.
            if (affect.size() > 0) {
                notifyColoringChanged(new SimpleColoringEvent(affect));
            }
        }
    }
}
