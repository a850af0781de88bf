package com.jidesoft.grid;

import com.jidesoft.event.FilterListener;
import com.jidesoft.filter.Filter;

/**
 * An object whose filtering criteria are given by an array of <code>Filter</code> instances.
 */
public interface FilterAware {

    /**
     * Sets the <code>Filter</code> array that determines the filtering criteria.
     *
     * @param filters The array of filters.
     */
    public void setFilters(final Filter[] filters);

    /**
     * Gets the <code>Filter</code> array that determines the current filtering criteria.
     *
     * @return The filters that determine the current filtering criteria.
     */
    public Filter[] getFilters();

    /**
     * Sets a listener to the implementor.
     *
     * @param listener The filter listener
     */
    public void setFilterListener(FilterListener listener);
}
