package com.daltevex.coloring;

import com.daltevex.igraphics.CPColor;

/**
 * Coloring information for data elements
 *
 */
public interface Coloring<Color, E> extends Iterable<E> {
    int getColoredCount();

    boolean isColored(E element);

    CPColor<Color> getColor(E element);

    /**
     * Whether the coloring leaves the element out, given whether it is filtered: true when the
     * element has no color or is filtered.
     */
    default boolean contains(E element, boolean filtered) {
        return filtered || !isColored(element);
    }

    void addColoringListener(ColoringListener<E> listener);

    /**
     * Registers without holding the listener strongly, so it can be garbage-collected while
     * registered.
     */
    void addWeakColoringListener(ColoringListener<E> listener);

    void removeColoringListener(ColoringListener<E> listener);

    void removeColoringListeners();
}
