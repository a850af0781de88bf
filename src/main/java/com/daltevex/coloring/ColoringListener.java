/*
 * Callback that receives an event naming the elements whose coloring changed.
 */
package com.daltevex.coloring;

import com.daltevex.coloring.implementation.ColoringEvent;

public interface ColoringListener<E> {
    void coloringChanged(ColoringEvent<E> event);
}
