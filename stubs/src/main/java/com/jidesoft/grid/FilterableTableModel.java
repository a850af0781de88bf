// Stand-in for JIDE's closed filterable table model interface that the pivot table model reaches (not served by any registry): filters per column that hide rows.
package com.jidesoft.grid;

import java.util.List;

import javax.swing.table.TableModel;

import com.jidesoft.filter.Filter;

public interface FilterableTableModel extends TableModel {
    /** Adds a filter to the column. */
    void addFilter(int column, Filter filter);

    /** Removes the filters of the column. */
    void removeAllFilters(int column);

    /** Whether any filter is set. */
    boolean hasFilter();

    /** Whether the filters are applied. */
    boolean isFiltersApplied();

    /** All filters set, of all columns. */
    List getFilters();

    /** Removes all filters. */
    void clearFilters();

    /** Applies the filters (true) or shows all rows (false). */
    void setFiltersApplied(boolean apply);

    /** Whether the column keeps an index of its values; none does unless the model says so. */
    default boolean v(int column) {
        return false;
    }

    /** The distinct values of a column, sorted by the comparator. */
    default Object[] a(int column, java.util.Comparator comparator) {
        java.util.Set values = new java.util.LinkedHashSet();
        for (int row = 0; row < getRowCount(); row++) {
            values.add(getValueAt(row, column));
        }
        Object[] sorted = values.toArray();
        if (comparator != null) {
            java.util.Arrays.sort(sorted, comparator);
        }
        return sorted;
    }

    /** The values of an indexed column, sorted by the comparator. */
    default Object[] b(int column, java.util.Comparator comparator) {
        return a(column, comparator);
    }
}
