package com.daltevex.selection;

/**
 * A selection of exactly one element.
 *
 */
public interface MutableSingleSelection extends MutableSelection, SingleSelection {

    /**
     * Replaces the current element. BeanSingleSelection treats null as clearing it.
     */
    void setSelected(Object element);
}
