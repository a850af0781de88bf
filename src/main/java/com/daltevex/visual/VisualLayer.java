package com.daltevex.visual;

/**
 * One view of the objects of a visual, such as the selected or the filtered ones. Iterating the
 * layer yields the objects it holds.
 */
public interface VisualLayer<O> extends Iterable<O> {

    /**
     * Whether the layer has anything to show.
     */
    boolean isActive();

    O getObject(int index);

    int getObjectCount();

    /**
     * The objects the layer holds among the indices start through end, both included.
     */
    Iterable<O> iterable(int start, int end);

    void addVisualListener(VisualListener listener);

    void removeVisualListener(VisualListener listener);
}
