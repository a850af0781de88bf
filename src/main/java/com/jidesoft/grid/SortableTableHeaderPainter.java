/*
 * Draws the sort arrow and order number into header cells, and reports the insets they need,
 * through the ThemePainter found under "Theme.painter" in UIDefaults. getHeaderSortInfo decides
 * whether a column is sorted. For a group column it reads the group's sort order from the
 * TreeModelWrapper beneath the table model. For a normal column it looks up the column's index in
 * the SortModel's sorting columns. getHeaderInsets and paintHeader run the same checks and compute
 * the same arguments, differing only in which ThemePainter method they call. Nothing is returned
 * or drawn for an unsorted column, a table that is not a SortableTable, or a column whose renderer
 * is an enabled SortableTableCellRenderer.
 */
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.plaf.basic.ThemePainter;

/**
 * Paints the sort decoration on the header of a sortable table.
 */
public class SortableTableHeaderPainter implements HeaderRendererBorder {
    /**
     * Uses the column's own header renderer, or the header's default renderer if it has none. An
     * index outside the column model gives null.
     */
    protected TableCellRenderer getColumnHeaderRenderer(JTableHeader header, int column) {
        boolean b = GridFlags.mode == 0;
        if (b) {
            if (column < 0) {
                return null;
            }
        }
        if (column < header.getColumnModel().getColumnCount()) {
            TableCellRenderer renderer = header.getColumnModel().getColumn(column).getHeaderRenderer();
            if (b) {
                if (renderer == null) {
                    renderer = header.getDefaultRenderer();
                }
            }
            return renderer;
        }
        return null;
    }

    /**
     * Returns null when there is no sort info, when the table is not a SortableTable, when an
     * enabled SortableTableCellRenderer renders the column, or when no ThemePainter is installed.
     */
    public Insets getHeaderInsets(Graphics g, JTableHeader header, int column, Rectangle rect) {
        boolean b = GridFlags.mode == 0;
        HeaderSortInfo info = getHeaderSortInfo(header, column);
        Object painter = info;
        if (b) {
            if (info == null) {
                return null;
            }
            painter = UIDefaultsLookup.get("Theme.painter");
        }

        TableCellRenderer columnHeaderRenderer = getColumnHeaderRenderer(header, column);
        boolean sortableTable = header.getTable() instanceof SortableTable;
        if (b) {
            if (!sortableTable) {
                return null;
            }
            if (columnHeaderRenderer instanceof SortableTableCellRenderer) {
                if (((SortableTableCellRenderer) columnHeaderRenderer).isEnabled()) {
                    return null;
                }
            }
        }
        else if (sortableTable) {
            return null;
        }

        Icon sortIcon = ((SortableTable) header.getTable()).createSortIcon(info.ascending);

        // Order numbers are shown only if the table sorts by several columns and the info carries
        // a real rank. A sortIndex of -1, used for a group column or a lone sort without numbers,
        // turns them off.
        boolean multicolumn = ((SortableTable) header.getTable()).isMultiColumnSortable();
        if (b) {
            if (multicolumn) {
                multicolumn = info.sortIndex >= 0;
            }
        }

        // The header foreground is used as the text colour unless the table sets a sort order
        // foreground.
        Color textColor = header.getForeground();
        if (b) {
            if (((SortableTable) header.getTable()).getSortOrderForeground() != null) {
                textColor = ((SortableTable) header.getTable()).getSortOrderForeground();
            }
        }

        if (b) {
            if (!(painter instanceof ThemePainter)) {
                return null;
            }
        }
        ThemePainter themePainter = (ThemePainter) painter;
        // 1 for ascending, 2 for descending
        int sortDirection = info.ascending ? 1 : 0;
        if (b) {
            sortDirection = info.ascending ? 1 : 2;
        }
        
        // The argument list matches the one used in paintHeader, so the insets reported here
        // describe what is painted there.
        return themePainter.getSortableTableHeaderColumnCellDecoratorInsets(
                header, g, rect, 0, 0, sortDirection, sortIcon, info.sortIndex, textColor, multicolumn);
    }

    /**
     * Applies the same guards and computes the same values as getHeaderInsets, but paints the
     * decoration instead of measuring it.
     */
    public void paintHeader(Graphics g, JTableHeader header, int column, Rectangle rect, boolean paintBelow) {
        boolean b = GridFlags.mode == 0;
        HeaderSortInfo info = getHeaderSortInfo(header, column);
        Object painter = info;
        if (b) {
            if (info == null) {
                return;
            }
            painter = UIDefaultsLookup.get("Theme.painter");
        }

        TableCellRenderer columnHeaderRenderer = getColumnHeaderRenderer(header, column);
        boolean sortableTable = header.getTable() instanceof SortableTable;
        if (b) {
            if (!sortableTable) {
                return;
            }
            if (columnHeaderRenderer instanceof SortableTableCellRenderer) {
                if (((SortableTableCellRenderer) columnHeaderRenderer).isEnabled()) {
                    return;
                }
            }
        }
        else if (sortableTable) {
            return;
        }

        Icon sortIcon = ((SortableTable) header.getTable()).createSortIcon(info.ascending);

        boolean multicolumn = ((SortableTable) header.getTable()).isMultiColumnSortable();
        if (b) {
            if (multicolumn) {
                multicolumn = info.sortIndex >= 0;
            }
        }

        Color textColor = header.getForeground();
        if (b) {
            if (((SortableTable) header.getTable()).getSortOrderForeground() != null) {
                textColor = ((SortableTable) header.getTable()).getSortOrderForeground();
            }
        }

        if (b) {
            if (!(painter instanceof ThemePainter)) {
                return;
            }
        }
        ThemePainter themePainter = (ThemePainter) painter;
        // 1 for ascending, 2 for descending
        int sortDirection = info.ascending ? 1 : 0;
        if (b) {
            sortDirection = info.ascending ? 1 : 2;
        }
        
        themePainter.paintSortableTableHeaderColumn(
                header, g, rect, 0, 0, sortDirection, sortIcon, info.sortIndex, textColor, multicolumn);
    }

    /**
     * Returns null when the column is not sorted or cannot be resolved to a column of the
     * SortModel.
     */
    private HeaderSortInfo getHeaderSortInfo(JTableHeader header, int column) {
        boolean b = GridFlags.mode == 0;
        // An Integer under this property, together with a negative column, selects a group column
        // of the TreeModelWrapper found beneath the table model.
        Object paintingGroupColumnIndex = header.getClientProperty("TableHeaderUIDelegate.paintingGroupColumnIndex");
        if (b) {
            if (paintingGroupColumnIndex instanceof Integer) {
                if (b) {
                    if (header instanceof GroupableTableHeader) {
                        if (column < 0) {
                            TreeModelWrapper treeTableModel = (TreeModelWrapper) ModelUtils.getActualModel(header.getTable().getModel(), TreeModelWrapper.class);
                            if (treeTableModel != null) {
                                int groupColumnIndex = (Integer) paintingGroupColumnIndex;
                                // The group index must lie within the wrapper's group column
                                // count. A sort order of 0 counts as unsorted, 1 as ascending and
                                // any other value as descending. The rank of -1 hides the order
                                // number.
                                if (groupColumnIndex >= 0 && groupColumnIndex < treeTableModel.getGroupColumnCount()) {
                                    int sort = treeTableModel.getGroupColumnSortOrder(groupColumnIndex);
                                    if (b) {
                                        if (sort != 0) {
                                            return new HeaderSortInfo(this, -1, sort == 1);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (b) {
            // Outside group painting, the column must be a valid view index of a SortableTable.
            if (column < 0) {
                return null;
            }
            if (column >= header.getColumnModel().getColumnCount()) {
                return null;
            }

            if (!(header.getTable() instanceof SortableTable)) {
                return null;
            }
        }
        else if (!(paintingGroupColumnIndex instanceof Integer)) {
            return null;
        }

        SortableTable table = (SortableTable) header.getTable();
        SortModel sortableTableModel = table.getSortableTableModel();
        if (b) {
            if (sortableTableModel == null) {
                return null;
            }
        }
        TableModel model = sortableTableModel;
        if (b) {
            model = table.getModel();
        }
        // The view index becomes a table-model index. ModelUtils then translates it through any
        // wrapping models to the SortModel's numbering, which is the numbering SortItem.getColumn
        // uses.
        int modelColumn = table.convertColumnIndexToModel(column);
        modelColumn = ModelUtils.getActualColumnAt(model, modelColumn, sortableTableModel);
        List sortedColumns = sortableTableModel.getSortingColumns();
        if (b) {
            if (sortedColumns == null) {
                return null;
            }
        }

        // The column's position in getSortingColumns is its sort rank; for example, the second
        // SortItem gives sortIndex 1. With at most one sorted column and isShowSortOrderNumber
        // false, the rank is -1 so no number is drawn. An empty list returns null.
        int size = sortedColumns.size();
        int i = 0;
        while (i < size) {
            SortItem s = (SortItem) sortedColumns.get(i);
            if (b) {
                if (s.getColumn() == modelColumn) {
                    return new HeaderSortInfo(this, (!table.isShowSortOrderNumber() && size <= 1) ? -1 : i, s.ascending);
                }
            }
            if (!b) {
                break;
            }
            i++;
        }

        return null;
    }
}
