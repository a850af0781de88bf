package com.daltevex.colormapping;

import com.daltevex.igraphics.CPColor;
import com.daltevex.selection.MutableSingleSelection;

/**
 * Colors elements by the value of a chosen column through that column's color map.
 *
 * @param <Color> the platform's color class
 * @param <E>     the elements (rows)
 * @param <C>     the columns
 */
public interface ColorMapping<Color, E, C> extends Iterable<E> {

    /**
     * Whether the mapping is set active and a column is chosen and has a color map.
     */
    boolean isActive();

    /**
     * The element's color, or null while inactive.
     */
    CPColor<Color> getColor(E element);

    /**
     * The chosen column.
     */
    MutableSingleSelection<C> getColorSelection();

    void addColormappingListener(ColorMappingListener<E, C> listener);

    /**
     * Registers the listener through a weak reference, so registering does not keep it alive.
     */
    void addWeakColormappingListener(ColorMappingListener<E, C> listener);

    void removeColormappingListener(ColorMappingListener<E, C> listener);

    void removeColormappingListeners();
}
