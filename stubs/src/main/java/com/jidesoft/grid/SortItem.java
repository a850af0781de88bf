// Stand-in for the JIDE sort key of a sortable table model (ISortableTableModel.SortItem), which no registry serves: a model column and its direction.
package com.jidesoft.grid;

public class SortItem {
    final int column;
    final boolean ascending;

    public SortItem(int column, boolean ascending) {
        this.column = column;
        this.ascending = ascending;
    }

    public int getColumn() {
        return column;
    }

    public boolean isAscending() {
        return ascending;
    }
}
