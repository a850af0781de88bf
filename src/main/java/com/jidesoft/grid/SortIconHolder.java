package com.jidesoft.grid;

import javax.swing.JTable;

/**
 * SortIconHolder is the component used in the SortableTableCellRenderer to hold
 * both the sort icon and the sort order number at the same time.
 * <p/>
 * <br>By default, SortIconLabel is used. You can override
 * createSortIconLabel method in SortableTableCellRenderer to provide your own implementation.
 */
public interface SortIconHolder  {
    /**
     * true selects the ascending icon, false the descending one.
     */
    public void setSortState(JTable table, boolean sorted);

    /**
     * Receives the one-based sort rank as text, or a single space when no number is shown.
     */
    public void setText(String rowNumber);
}
