// Stand-in for JIDE Grids' com.jidesoft.grid.TreeTable: a table over a TreeTableModel whose first column shows the tree, indented, with expand/collapse icons.
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class TreeTable extends SortableTable {
    private static final int INDENT = 16;
    private boolean showTreeLines = true;
    private boolean showLeafNodeTreeLines = true;
    private boolean expandAllAllowed = true;
    private boolean expandIconVisible = true;
    private boolean fadeIcon;
    private boolean expandable = true;
    private int treeColumnIndex = 0;

    public TreeTable() {
        super();
        installTreeMouseListener();
    }

    public TreeTable(TableModel model) {
        super(model);
        installTreeMouseListener();
    }

    private int dragExpandDelay = 1000;

    private void installTreeMouseListener() {
        addMouseListener(new TreeTableMouseAdapter(this));
        addPropertyChangeListener("dropLocation", new DragExpandListener(this));
    }

    /** A press on a tree row's expand icon, or a double click on it, expands or collapses the row. */
    protected void handleMouseEvent(MouseEvent e) {
        if (e.getID() != MouseEvent.MOUSE_PRESSED) {
            return;
        }
        int row = rowAtPoint(e.getPoint());
        int column = columnAtPoint(e.getPoint());
        if (row < 0 || column < 0 || convertColumnIndexToModel(column) != treeColumnIndex) {
            return;
        }
        EditableRow r = getRowAt(row);
        if (!(r instanceof Expandable) || !((Expandable) r).hasChildren()) {
            return;
        }
        int iconStart = getCellRect(row, column, false).x + r.getLevel() * INDENT;
        boolean onIcon = expandIconVisible && e.getX() >= iconStart && e.getX() < iconStart + INDENT;
        if (onIcon || e.getClickCount() == 2) {
            expandRow(row, !((Expandable) r).isExpanded());
        }
    }

    /** Milliseconds a drag must rest on a collapsed row before it expands; 0 or less expands at once. */
    public int getDragExpandDelay() {
        return dragExpandDelay;
    }

    /** Expands the row when asked to and it is collapsed; never collapses it. */
    public void expandNotCollapseRow(ExpandableRow row, boolean expand) {
        if (!expand || row.isExpanded()) {
            return;
        }
        int index = getRowIndex(row);
        if (index >= 0) {
            expandRow(index, true);
        }
    }

    /** A tree table keeps its rows in tree order, so the model is not wrapped. */
    @Override
    protected TableModel createSortableTableModel(TableModel model) {
        return model;
    }

    public TreeTableModel getTreeTableModel() {
        TableModel m = getActualModel();
        return m instanceof TreeTableModel ? (TreeTableModel) m : null;
    }

    public EditableRow getRowAt(int row) {
        TreeTableModel m = getTreeTableModel();
        return m == null ? null : m.getRowAt(getActualRowAt(row));
    }

    public int getRowIndex(EditableRow row) {
        TreeTableModel m = getTreeTableModel();
        return m == null ? -1 : m.getRowIndex(row);
    }

    /** Expands or collapses a row, keeping the selection on the same row objects; false when the row cannot change so. */
    public boolean expandRow(int row, boolean expand) {
        TreeTableModel m = getTreeTableModel();
        if (m == null) {
            return false;
        }
        EditableRow r = m.getRowAt(row);
        if (!(r instanceof Expandable) || ((Expandable) r).isExpanded() == expand
                || (expand && (!((Expandable) r).isExpandable() || !((Expandable) r).hasChildren()))) {
            return false;
        }
        Object[] selected = selectedRows(m);
        m.expandRow((Expandable) r, expand);
        restoreSelection(m, selected);
        return true;
    }

    /** Whether the keyboard may expand and collapse rows of this table. */
    public boolean isExpandable() {
        return expandable;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    /** The view index of the tree column. */
    public int getExpandableColumnViewIndex() {
        return convertColumnIndexToView(treeColumnIndex);
    }

    public void expandAll() {
        if (expandAllAllowed && getTreeTableModel() != null) {
            TreeTableModel m = getTreeTableModel();
            Object[] selected = selectedRows(m);
            m.expandAll();
            restoreSelection(m, selected);
        }
    }

    public void collapseAll() {
        TreeTableModel m = getTreeTableModel();
        if (m != null) {
            Object[] selected = selectedRows(m);
            m.collapseAll();
            restoreSelection(m, selected);
        }
    }

    public void expandFirstLevel() {
        TreeTableModel m = getTreeTableModel();
        if (m != null) {
            Object[] selected = selectedRows(m);
            m.expandFirstLevel();
            restoreSelection(m, selected);
        }
    }

    private Object[] selectedRows(TreeTableModel m) {
        int[] rows = getSelectedRows();
        Object[] result = new Object[rows.length];
        for (int i = 0; i < rows.length; i++) {
            result[i] = m.getRowAt(rows[i]);
        }
        return result;
    }

    private void restoreSelection(TreeTableModel m, Object[] rows) {
        clearSelection();
        for (Object row : rows) {
            int index = row instanceof EditableRow ? m.getRowIndex((EditableRow) row) : -1;
            if (index >= 0) {
                addRowSelectionInterval(index, index);
            }
        }
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component c = super.prepareRenderer(renderer, row, column);
        if (convertColumnIndexToModel(column) == treeColumnIndex && c instanceof JComponent) {
            EditableRow r = getRowAt(row);
            int level = r == null ? 0 : r.getLevel();
            Icon icon = null;
            if (expandIconVisible && r instanceof Expandable && ((Expandable) r).hasChildren()) {
                icon = UIManager.getIcon(((Expandable) r).isExpanded() ? "Tree.expandedIcon" : "Tree.collapsedIcon");
            }
            JComponent jc = (JComponent) c;
            Border inner = jc.getBorder();
            // A renderer that keeps its border from cell to cell still has the indent of the last cell: drop it.
            while (inner instanceof TreeIndentBorder
                    || (inner instanceof CompoundBorder && ((CompoundBorder) inner).getOutsideBorder() instanceof TreeIndentBorder)) {
                inner = inner instanceof TreeIndentBorder ? null : ((CompoundBorder) inner).getInsideBorder();
            }
            Border indent = new TreeIndentBorder(level * INDENT, icon);
            jc.setBorder(inner == null ? indent : new CompoundBorder(indent, inner));
        }
        return c;
    }

    /** Leaves room for the level's indent and the expand icon, and paints the icon in it. */
    private static class TreeIndentBorder extends EmptyBorder {
        private final Icon icon;
        private final int indent;

        TreeIndentBorder(int indent, Icon icon) {
            super(0, indent + INDENT, 0, 0);
            this.indent = indent;
            this.icon = icon;
        }

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            if (icon != null) {
                icon.paintIcon(c, g, x + indent + (INDENT - icon.getIconWidth()) / 2, y + (height - icon.getIconHeight()) / 2);
            }
        }
    }

    /** The column that shows the tree (the expand icons). */
    public int getExpandableColumn() {
        return treeColumnIndex;
    }

    /** Selects the row (expanding its parents so it shows) and scrolls to it. */
    public void setSelectedRow(EditableRow row) {
        TreeTableModel m = getTreeTableModel();
        if (m == null || row == null) {
            return;
        }
        java.util.List ancestors = new java.util.ArrayList();
        for (ExpandableRow p = row.getParent(); p != null; p = p.getParent()) {
            ancestors.add(0, p);
        }
        for (Object p : ancestors) {
            if (!((ExpandableRow) p).isExpanded()) {
                m.expandRow((ExpandableRow) p, true);
            }
        }
        int index = m.getRowIndex(row);
        if (index >= 0) {
            setRowSelectionInterval(index, index);
            scrollRowToVisible(index);
        }
    }

    public boolean isShowTreeLines() {
        return showTreeLines;
    }

    public void setShowTreeLines(boolean showTreeLines) {
        this.showTreeLines = showTreeLines;
        repaint();
    }

    public boolean isShowLeafNodeTreeLines() {
        return showLeafNodeTreeLines;
    }

    public void setShowLeafNodeTreeLines(boolean showLeafNodeTreeLines) {
        this.showLeafNodeTreeLines = showLeafNodeTreeLines;
        repaint();
    }

    public void setExpandAllAllowed(boolean expandAllAllowed) {
        this.expandAllAllowed = expandAllAllowed;
    }

    public boolean isExpandIconVisible() {
        return expandIconVisible;
    }

    public void setExpandIconVisible(boolean expandIconVisible) {
        this.expandIconVisible = expandIconVisible;
        repaint();
    }

    public void setFadeIcon(boolean fadeIcon) {
        this.fadeIcon = fadeIcon;
    }
}
