package com.daltevex.coloring;

import com.daltevex.color.ColorValue;

public interface MutableColoring extends Coloring {

    /**
     * A null color removes the element's coloring rather than storing null.
     */
    void setColor(Object element, ColorValue color);

    void setColorElements(Iterable<Object> elements, ColorValue color);

    void clearColoring();
}
