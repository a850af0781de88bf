package com.daltevex.selection;

/**
 * AbstractSelectionEvent derives selected and unselected from the model's current state when
 * asked. Enabling or disabling is reported with no affected elements.
 */
public interface SelectionEvent<E> {

    /**
     * The instance that originated the {@link SelectionEvent}
     *
     * @return the instance that originated the {@link SelectionEvent}
     */
    Selection<E> getModel();

    /**
     * Returns true when the
     * element is affected by the {@link SelectionEvent}, i.e. the element
     * was selected or unselected.
     *
     * @param element the element to test
     * @return true when the element is affected, otherwise false
     */
    boolean isAffected(E element);

    /**
     * Returns all elements that were affected by the {@link SelectionEvent}, i.e.
     * elements that were selected or unselected.
     *
     * @return all affected elements
     */
    Iterable<E> getAffected();

    /**
     * Returns all elements that were selected by the {@link SelectionEvent}.
     *
     * @return all selected elements
     */
    Iterable<E> getSelected();

    /**
     * Returns all elements that were unselected by the {@link SelectionEvent}.
     *
     * @return all unselected elements
     */
    Iterable<E> getUnselected();

}
