// Stand-in for JIDE Grids' com.jidesoft.grid.TreeTableModel: a table model over a tree of rows; only the rows under expanded parents are visible.
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public abstract class TreeTableModel extends AbstractTableModel implements ContextSensitiveTableModel {
    private List originalRows = new ArrayList();
    private final List visibleRows = new ArrayList();

    public TreeTableModel() {
    }

    public TreeTableModel(List rows) {
        setOriginalRows(rows);
    }

    public List getOriginalRows() {
        return originalRows;
    }

    /** Replaces the top-level rows; the visible rows are worked out again. */
    public void setOriginalRows(List rows) {
        originalRows = rows == null ? new ArrayList() : rows;
        for (Object row : originalRows) {
            if (row instanceof GridRow) {
                ((GridRow) row).setParent(null);
            }
        }
        rebuild();
        fireTableDataChanged();
    }

    private void rebuild() {
        visibleRows.clear();
        addVisible(originalRows);
    }

    private void addVisible(List rows) {
        if (rows == null) {
            return;
        }
        for (Object row : rows) {
            visibleRows.add(row);
            if (row instanceof Expandable && ((Expandable) row).isExpanded()) {
                addVisible(((Expandable) row).getChildren());
            }
        }
    }

    public int getRowCount() {
        return visibleRows.size();
    }

    public EditableRow getRowAt(int rowIndex) {
        return rowIndex >= 0 && rowIndex < visibleRows.size() ? (EditableRow) visibleRows.get(rowIndex) : null;
    }

    /** The visible rows, or with recursive all rows in tree order, also those under collapsed rows. */
    public List getRows(boolean recursive) {
        if (!recursive) {
            return new ArrayList(visibleRows);
        }
        List all = new ArrayList();
        addAll(originalRows, all);
        return all;
    }

    private static void addAll(List rows, List into) {
        if (rows == null) {
            return;
        }
        for (Object row : rows) {
            into.add(row);
            if (row instanceof Expandable) {
                addAll(((Expandable) row).getChildren(), into);
            }
        }
    }

    public int getRowIndex(EditableRow row) {
        return visibleRows.indexOf(row);
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        EditableRow row = getRowAt(rowIndex);
        return row == null ? null : row.getValueAt(columnIndex);
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        EditableRow row = getRowAt(rowIndex);
        if (row != null) {
            row.setValueAt(value, columnIndex);
            fireTableCellUpdated(rowIndex, columnIndex);
        }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        EditableRow row = getRowAt(rowIndex);
        return row != null && row.isCellEditable(columnIndex);
    }

    public Class getCellClassAt(int rowIndex, int columnIndex) {
        EditableRow row = getRowAt(rowIndex);
        Class c = row == null ? null : row.getCellClassAt(columnIndex);
        return c != null ? c : getColumnClass(columnIndex);
    }

    public ConverterContext getConverterContextAt(int row, int column) {
        return null;
    }

    public EditorContext getEditorContextAt(int row, int column) {
        return null;
    }

    /** Expands or collapses the row at the given visible index; the rows of an expanded row show below it. */
    public void expandRow(int rowIndex, boolean expand) {
        EditableRow row = getRowAt(rowIndex);
        if (row instanceof Expandable) {
            expandRow((Expandable) row, expand);
        }
    }

    public void expandRow(Expandable row, boolean expand) {
        if (row.isExpanded() == expand || (expand && !row.isExpandable())) {
            return;
        }
        row.setExpanded(expand);
        rebuild();
        fireTableDataChanged();
    }

    /** Expands every row down to the given depth (0 = top-level rows only, -1 = all) and collapses the deeper ones. */
    public void expandToLevel(int level) {
        setExpanded(originalRows, 0, level);
        rebuild();
        fireTableDataChanged();
    }

    private void setExpanded(List rows, int depth, int level) {
        if (rows == null) {
            return;
        }
        for (Object row : rows) {
            if (row instanceof Expandable) {
                Expandable e = (Expandable) row;
                boolean expand = e.isExpandable() && (level < 0 || depth < level) && e.hasChildren();
                e.setExpanded(expand);
                if (e.hasChildren()) {
                    setExpanded(e.getChildren(), depth + 1, level);
                }
            }
        }
    }

    public void expandAll() {
        expandToLevel(-1);
    }

    public void collapseAll() {
        expandToLevel(0);
    }

    public void expandFirstLevel() {
        expandToLevel(1);
    }

    /** The number of children of a row; 0 for a row that cannot have any. */
    public int getChildCount(EditableRow row) {
        return row instanceof Expandable && ((Expandable) row).getChildren() != null ? ((Expandable) row).getChildren().size() : 0;
    }

    /** A child of a row. */
    public Object getChild(EditableRow row, int index) {
        return ((Expandable) row).getChildren().get(index);
    }
}
