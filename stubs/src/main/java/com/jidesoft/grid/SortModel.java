// Stand-in for the JIDE interface of sortable table models (com.jidesoft.grid.ISortableTableModel), which no registry serves: which columns sort the rows, in which order and direction.
package com.jidesoft.grid;

import java.util.List;

import javax.swing.table.TableModel;

public interface SortModel extends TableModel {
    boolean isColumnSorted(int column);

    boolean isColumnAscending(int column);

    /** Position of the column among the sorting columns (0 first), or -1. */
    int getColumnSortRank(int column);

    /** The sorting columns, first key first, as SortItems. */
    List getSortingColumns();

    boolean isMultiColumnSortable();

    void sortColumn(int column, boolean reset, boolean ascending);

    void unsort();

    void toggleSortOrder(int column, boolean extend);
}
