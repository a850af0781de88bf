/*
 * Value holder for a header column's sort rank and direction, built by SortableTableHeaderPainter.
 */
package com.jidesoft.grid;

class HeaderSortInfo {

    public HeaderSortInfo(SortableTableHeaderPainter sortableTableHeaderPainter, int index, boolean ascending) {
        sortIndex = index;
        this.ascending = ascending;
    }

    int sortIndex;

    boolean ascending;
}
