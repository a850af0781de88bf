package com.daltevex.selection;

/**
 * A {@link Selection} of exactly one element.
 *
 */
public interface SingleSelection extends Selection {
    /**
     * Null when nothing is selected, as in BeanSingleSelection.
     */
    Object getSelected();

    void addSingleSelectionListener(SingleSelectionListener listener);

    void addWeakSingleSelectionListener(SingleSelectionListener listener);

    void removeSingleSelectionListener(SingleSelectionListener listener);
}
