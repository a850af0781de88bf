/*
 * Declares the pivot model that field buttons and popups query. It covers fields by name or
 * position; the row, column, data and filter field sets with their index arrays; the raw and
 * display data and table models; per-cell values and cell lists; feature switches; popup,
 * selection and filter operations; and the refresh, update, rebuild, save and load calls. It also
 * inherits everything declared in PivotConstants.
 */
package com.jidesoft.pivot;

import java.util.List;

import javax.swing.table.TableModel;

public interface PivotModel extends PivotConstants {

    PivotTableModelInterface getSettings();

    PivotField findColumn(String s);

    PivotField getColumn(int i);

    PivotField[] getColumns();

    void refresh();

    void update();

    void rebuild();

    Object[] getColumnValues(PivotField column);

    HeaderStyle getData();

    TableModel getTableModel();

    HeaderStyle getDisplayData();

    TableModel getDisplayTableModel();

    /**
     * A cell is looked up by the data field plus one row axis element and one column axis element.
     */
    Object getValue(PivotField column, PivotAxisElement row, PivotAxisElement columnElement);

    PivotField[] getRowColumns();

    int[] getRowIndices();

    PivotField[] getColumnFields();

    int[] getColumnIndices();

    PivotField[] getDataColumns();

    void hidePopup();

    int[] getDataIndices();

    PivotField[] getDataFields();

    int[] getFilterIndices();

    PivotField[] getFilterColumns();

    List getCellList(PivotKey rowKey, PivotKey columnKey);

    boolean isAllowCustom();

    boolean isSortable();

    boolean isHeaderVisible();

    boolean isValueVisible();

    boolean isRowSortable();

    boolean isColumnSortable();

    boolean isFilterable();

    boolean isCollapsible();

    boolean isExpandable();

    PivotCellRendererFactory getRowSort();

    PivotCellVisitor getColumnSort();

    PivotCellVisitor getDataSort();

    GrandTotalTypes getFilterModel();

    PivotFilterType getFormatter();

    boolean isTotalVisible();

    boolean isGrandTotalVisible();

    boolean isEditable();

    void setPopupVisible(boolean b);

    boolean isRolloverEnabled();

    void setSortEnabled(boolean b);

    boolean isMultiSelect();

    void setMultiSelect(boolean b);

    boolean isSelectionEnabled();

    boolean isVisibleDimension(PivotAxisElement element);

    void clearSelection();

    boolean isSelected();

    boolean isFiltered(PivotAxisElement element, PivotField column);

    void setFiltered(PivotAxisElement element, PivotField column);

    String getFilterLabel(PivotAxisElement element, PivotField column);

    /**
     * Declared void here. The applyFilter called on a button's model in the hover and popup
     * listeners returns a boolean, so that model is of a different type.
     */
    void applyFilter();

    boolean isDirty();

    void save();

    void load();

    void expandAll();

    void collapseAll();

    boolean isLoaded();

    boolean isReady();

    boolean isSorted();

    boolean isNested();

    boolean isTotalsEnabled();

    boolean isPrinting();

    boolean isExporting();
}
