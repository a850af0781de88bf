package com.daltevex.coloring;

import com.daltevex.color.ColorValue;

/**
 * Coloring information for data elements
 *
 */
public interface Coloring extends Iterable<Object> {
    int getColoredCount();

    boolean isColored(Object element);

    ColorValue getColor(Object element);

    void addColoringListener(ColoringListener listener);

    /**
     * Registers without holding the listener strongly, so it can be garbage-collected while
     * registered.
     */
    void addWeakColoringListener(ColoringListener listener);

    void removeColoringListener(ColoringListener listener);

    void removeColoringListeners();
}
