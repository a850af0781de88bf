/*
 * Extends a coloring with writes for one element or many elements at once, and with clearing
 * everything.
 */
package com.daltevex.coloring;

import com.daltevex.igraphics.CPColor;

public interface MutableColoring<Color, E> extends Coloring<Color, E> {

    void setColor(E element, CPColor<Color> color);

    void setColorElements(Iterable<E> elements, CPColor<Color> color);

    void clearColoring();
}
