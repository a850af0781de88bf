package com.daltevex.selection;

import java.util.Set;

/**
 * A selection of objects.
 *
 */
public interface Selection<E> extends Iterable<E> {

    /**
     * In BeanSingleSelection this is true only when something is selected and the selection is
     * enabled.
     */
    boolean isActive();

    boolean isSelected(E element);

    /**
     * Whether the selection holds the element: true when it is selected.
     */
    default boolean contains(E element) {
        return isSelected(element);
    }

    Set<E> getSelectedSet();

    int getSelectedCount();

    void addSelectionListener(SelectionListener<E> listener);

    void addWeakSelectionListener(SelectionListener<E> listener);

    void removeSelectionListener(SelectionListener<E> listener);

    void removeSelectionListeners();

    boolean isEnabled();
}
