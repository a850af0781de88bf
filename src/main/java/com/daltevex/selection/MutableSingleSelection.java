package com.daltevex.selection;

/**
 * Mutable model for the state of a single selection.
 *
 * @param <E> element
 */
public interface MutableSingleSelection<E> extends MutableSelection<E>, SingleSelection<E> {

    /**
     * Sets the selected element.
     *
     * @param element selected element
     */
    void setSelected(final E element);
}
