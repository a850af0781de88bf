package com.daltevex.visual;

/**
 * The objects a visual shows, by index.
 */
public interface VisualObjects<O> {

    O getObject(int index);

    int getObjectCount();
}
