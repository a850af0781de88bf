// Stand-in for JIDE's closed filterable table model contract (not served by any registry): per-column filters, distinct column values, and switching filtering on.
package com.jidesoft.grid;

import java.util.Comparator;

import com.jidesoft.filter.Filter;

import javax.swing.table.TableModel;

public interface TableDataModel extends TableModel {
    /** The distinct values of a model column, sorted by the comparator. */
    Object[] getDistinctValues(int column, Comparator comparator);

    /** Removes every filter of a model column. */
    void clearColumn(int column);

    void addColumnListener(int column, Filter filter);

    /** Applies the filters (true) or shows all rows (false). */
    void setActive(boolean active);

    /** Whether the column keeps an index of its values; none does unless the model says so. */
    default boolean isIndexed(int column) {
        return false;
    }

    /** The values of an indexed column, read through its index, sorted by the comparator. */
    default Object[] getItemsAt(int column, Comparator comparator) {
        return getDistinctValues(column, comparator);
    }

    /** The distinct values of a model column, sorted by the comparator. */
    default Object[] getSortedItems(int column, Comparator comparator) {
        return getDistinctValues(column, comparator);
    }
}
