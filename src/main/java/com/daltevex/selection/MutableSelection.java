/*
 * Declares the write side of a selection: enabling it, clearing it, and selecting or unselecting
 * single elements, groups or whole replacement sets.
 */
package com.daltevex.selection;

public interface MutableSelection<E> extends Selection<E> {

    boolean clearSelection();

    void setEnabled(boolean enabled);

    void setSelected(E element);

    void setSelected(E element, boolean selected);

    boolean setSelected(Iterable<E> elements, boolean selected);

    boolean setSelected(boolean selected, E... elements);

    void setSelectedElements(E... elements);

    void setSelectedElements(Iterable<E> elements);
}
