/*
 * Stores one color per element in a hash map and sends a change event naming the affected elements
 * after each mutation. A null color means uncolored, so setting null deletes the element's entry.
 */
package com.daltevex.coloring.implementation;

import com.daltevex.coloring.MutableColoring;
import com.daltevex.igraphics.CPColor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class SimpleColoring<Color, E> extends AbstractColoring<Color, E> implements MutableColoring<Color, E> {

    /**
     * An element is colored exactly when it is a key here, and values are never null because a
     * null color removes the entry instead of storing it.
     */
    private final Map<E, CPColor<Color>> colors;

    public SimpleColoring() {
        colors = new HashMap<E, CPColor<Color>>();
    }

    public int getColoredCount() {
        return colors.size();
    }

    public boolean isColored(E e) {
        return colors.containsKey(e);
    }

    public CPColor<Color> getColor(E e) {
        return colors.get(e);
    }

    public Iterator<E> iterator() {
        return colors.keySet().iterator();
    }

    public void clearColoring() {
        // Keys are copied before the clear because the key-set iterator would see nothing
        // afterwards, and an event is sent even when no element was colored.
        Set<E> affected = new HashSet<E>();
        for (E e : this) {
            affected.add(e);
        }
        colors.clear();
        notifyColoringChanged(new SimpleColoringEvent<E>(affected));
    }

    public void setColor(E e, CPColor<Color> color) {
        // A non-null color always fires an event, even if it equals the current color, while null
        // fires one only if the element was colored.
        if (color != null) {
            final Set<E> affected = new HashSet<E>();
            affected.add(e);
            colors.put(e, color);
            notifyColoringChanged(new SimpleColoringEvent<E>(affected));
        } else {
            if (isColored(e)) {
                final Set<E> affected = new HashSet<E>();
                affected.add(e);
                colors.remove(e);
                notifyColoringChanged(new SimpleColoringEvent<E>(affected));
            }
        }
    }

    public void setColorElements(Iterable<E> elements, CPColor<Color> color) {
        if (color != null) {
            final Set<E> affected = new HashSet<E>();
            // Duplicates collapse in the set: for elements a, b, a with color c, affected is {a,
            // b} and one event is sent, while an empty iterable sends none.
            for (E e : elements) {
                affected.add(e);
                colors.put(e, color);
            }
            if (affected.size() > 0) {
                notifyColoringChanged(new SimpleColoringEvent<E>(affected));
            }
        } else {
            final Set<E> affected = new HashSet<E>();
            for (E e : elements) {
                if (isColored(e)) {
                    affected.add(e);
                    colors.remove(e);
                }
            }
            if (affected.size() > 0) {
                notifyColoringChanged(new SimpleColoringEvent<E>(affected));
            }
        }
    }

}
