// Stand-in for JIDE's closed filter-and-sort button of a table header cell (not served by any registry).
// Only the members its listeners (FilterButtonMouseForwarder, FilterButtonMouseHandler, ValueFilterItemListener, ...) call; what they do is the button's own work, so they are abstract here.
package com.jidesoft.grid;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.table.TableModel;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.filter.Filter;

public abstract class HeaderFilterButton extends JButton {
    /** The label showing the header text. */
    protected JLabel label;
    /** The label showing the sort icon, or null. */
    protected JLabel sortLabel;
    /** The editor component of the button, or null. */
    protected Object editor;
    /** The filterable model and the model column the button filters. */
    protected FilterableTableModel filterableModel;
    protected int modelColumn;
    /** The sortable model, the column it sorts and the view column. */
    protected TableModel sortableModel;
    protected int sortColumn;
    protected int viewColumn;
    /** The table model the custom filters are asked about. */
    protected TableModel customFilterModel;

    /** The ascending and descending sort icons. */
    protected abstract Icon getAscendingIcon();

    protected abstract Icon getDescendingIcon();

    /** Shows whether the column is sorted. */
    protected abstract void setSorted(boolean sorted);

    /** Closes the popup. */
    protected abstract void hidePopup();

    /** Whether the popup is showing. */
    protected abstract boolean isPopupVisible();

    /** Fills the popup list again. */
    protected abstract void refreshPopupList();

    /** Sets the values the popup list offers. */
    protected abstract void setPopupValues(Object[] values);

    /** Sets the filter of a column (null clears it). */
    protected abstract void setColumnFilter(Filter filter, int column);

    protected abstract void setColumnFilter(Filter filter, int column, boolean apply);

    /** Applies the filters of the model. */
    protected abstract void applyFilters(FilterableTableModel model);

    /** Lets the user make a custom filter of a column. */
    protected abstract void editCustomFilter(FilterableTableModel model, int column, Object[] values);

    /** The values the custom filters are asked about. */
    protected abstract Object[] getCustomFilterValues();

    /** Whether a multi-selection keeps the selected values (else it excludes the others). */
    protected abstract boolean isSelectionKept();

    /** The text shown for a value. */
    protected abstract String getValueText(Object value);

    protected abstract String getValueText(Object value, ConverterContext context);
}
