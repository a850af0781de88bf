package com.daltevex.filter;

/**
 * A set of filtered elements. Each element can be filtered by several sources; it stays filtered
 * while one of them filters it. Iterating gives the filtered elements.
 *
 * @see MutableFilter
 * @see FilterListener
 */
public interface Filter<E> extends Iterable<E> {

    /**
     * Returns true when some element is filtered.
     */
    boolean isActive();

    boolean isEnabled();

    boolean isFiltered(E element);

    /**
     * Whether the filter leaves the element out: true when it is filtered.
     */
    default boolean contains(E element) {
        return isFiltered(element);
    }

    /**
     * Returns true when the element is filtered by the given source.
     */
    boolean isFiltered(E element, Object source);

    /**
     * Returns true when the given source is the only one filtering the element.
     */
    boolean isOnlyFiltered(E element, Object source);

    int getFilteredCount();

    void addFilterListener(FilterListener<E> filterListener);

    /**
     * The filter holds this listener only weakly.
     */
    void addWeakFilterListener(FilterListener<E> filterListener);

    void removeFilterListener(FilterListener<E> filterListener);

    void removeFilterListeners();
}
