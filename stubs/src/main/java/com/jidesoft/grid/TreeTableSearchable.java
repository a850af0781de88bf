// Stand-in for JIDE Grids' com.jidesoft.grid.TreeTableSearchable: type-to-search over the rows of a TreeTable, optionally through collapsed rows too.
package com.jidesoft.grid;

import com.jidesoft.swing.TableSearchable;

import java.util.ArrayList;
import java.util.List;

public class TreeTableSearchable extends TableSearchable {
    private final TreeTable treeTable;
    private boolean recursive;

    public TreeTableSearchable(TreeTable table) {
        super(table);
        this.treeTable = table;
    }

    public boolean isRecursive() {
        return recursive;
    }

    /** Whether rows under collapsed parents are searched too; a match there is expanded to. */
    public void setRecursive(boolean recursive) {
        this.recursive = recursive;
    }

    private List rows() {
        List result = new ArrayList();
        TreeTableModel m = treeTable.getTreeTableModel();
        if (m == null) {
            return result;
        }
        if (!recursive) {
            for (int i = 0; i < m.getRowCount(); i++) {
                result.add(m.getRowAt(i));
            }
        } else {
            addAll(result, m.getOriginalRows());
        }
        return result;
    }

    private static void addAll(List result, List rows) {
        if (rows == null) {
            return;
        }
        for (Object row : rows) {
            result.add(row);
            if (row instanceof Expandable) {
                addAll(result, ((Expandable) row).getChildren());
            }
        }
    }

    @Override
    protected int getElementCount() {
        return rows().size();
    }

    @Override
    protected Object getElementAt(int index) {
        List rows = rows();
        return index >= 0 && index < rows.size() ? rows.get(index) : null;
    }

    @Override
    protected String convertElementToString(Object value) {
        if (value instanceof EditableRow) {
            Object cell = ((EditableRow) value).getValueAt(getMainIndex());
            return cell == null ? "" : cell.toString();
        }
        return super.convertElementToString(value);
    }

    @Override
    protected int getSelectedIndex() {
        int view = treeTable.getSelectedRow();
        if (view < 0) {
            return -1;
        }
        return rows().indexOf(treeTable.getRowAt(view));
    }

    @Override
    protected void setSelectedIndex(int index, boolean incremental) {
        Object row = getElementAt(index);
        if (!(row instanceof EditableRow)) {
            return;
        }
        TreeTableModel m = treeTable.getTreeTableModel();
        List ancestors = new ArrayList();
        for (Expandable p = ((EditableRow) row).getParent(); p != null; p = p instanceof EditableRow ? ((EditableRow) p).getParent() : null) {
            ancestors.add(0, p);
        }
        for (Object p : ancestors) {
            if (!((Expandable) p).isExpanded()) {
                m.expandRow((Expandable) p, true);
            }
        }
        int view = m.getRowIndex((EditableRow) row);
        if (view < 0) {
            return;
        }
        if (incremental) {
            treeTable.addRowSelectionInterval(view, view);
        } else {
            treeTable.setRowSelectionInterval(view, view);
        }
        treeTable.scrollRowToVisible(view);
    }
}
