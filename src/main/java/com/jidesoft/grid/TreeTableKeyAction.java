package com.jidesoft.grid;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * This KeyAction is to enable node expansion/collapsing feature in TreeTable. It won't work if used in normal JTable
 */
public class TreeTableKeyAction extends SpanNavigationAction {

    public TreeTableKeyAction(Action action, KeyStroke keyStroke) {
        super(action, keyStroke);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The source must be a TreeTable. With any other component this cast throws
        // ClassCastException.
        TreeTable treeTable = (TreeTable) e.getSource();

        // During editing every key gets the inherited span navigation behaviour.
        if (treeTable.isEditing()) {
            super.actionPerformed(e);
            return;
        }

        // A return means the key was consumed here. A break falls through to the inherited
        // navigation at the end.
        switch (_keyStroke.getKeyCode()) {
            case KeyEvent.VK_ENTER: {
                if (handleEnterKey(treeTable)) {
                    return;
                }
                break;
            }
            case KeyEvent.VK_MULTIPLY: {
                if (!treeTable.isExpandable() || treeTable.isEditing()) {
                    break;
                }
                expandAllNodes(treeTable);
                return;
            }
            case KeyEvent.VK_DIVIDE: {
                if (!treeTable.isExpandable() || treeTable.isEditing()) {
                    break;
                }
                collapseAllNodes(treeTable);
                return;
            }
            // Both minus and left collapse, and both plus and right expand. In each case, when
            // nothing is handled, the key still moves the selection as usual.
            case KeyEvent.VK_SUBTRACT:
            case KeyEvent.VK_LEFT: {
                if (!treeTable.isExpandable() || !expandOrCollapseRow(treeTable, false, true)) {
                    break;
                }
                return;
            }
            case KeyEvent.VK_ADD:
            case KeyEvent.VK_RIGHT: {
                if (!treeTable.isExpandable() || !expandOrCollapseRow(treeTable, true, true)) {
                    break;
                }
                return;
            }
        }
        super.actionPerformed(e);
    }

    protected void expandAllNodes(TreeTable treeTable) {
        treeTable.expandAll();
    }


    protected void collapseAllNodes(TreeTable treeTable) {
        treeTable.collapseAll();
    }


    /**
     * Expand the node(s) when keyboard plus/right key is pressed or collapse the node(s) when keyboard minus/left key is pressed.
     * The current selected row and column will determine the row/column span of nodes to be expanded/collapsed.
     * @param treeTable the treetable.
     * @param expand true if to expand, false if to collapse the selected nodes.
     * @param includeDescendants true to include all descendants, false otherwise
     * @return true if the node is handled. False otherwise.
     */
    protected boolean expandOrCollapseRow(TreeTable treeTable, boolean expand, boolean includeDescendants) {
        ListSelectionModel rowSelectionModel = treeTable.getSelectionModel();
        int leadSelectionIndex = rowSelectionModel.getLeadSelectionIndex();
        ListSelectionModel copySelectionModel = treeTable.getColumnModel().getSelectionModel();
        int colSelectionStart = copySelectionModel.getLeadSelectionIndex();
        int colSelectionEnd;
        // A merged cell widens the column range to its whole span. A span starting at column 2
        // with width 3 covers columns 2 to 4.
        final CellSpan cellSpan = treeTable.getCellSpanAt(leadSelectionIndex, colSelectionStart);
        if (cellSpan != null) {
            colSelectionStart = cellSpan.getColumn();
            colSelectionEnd = colSelectionStart + cellSpan.getColumnSpan() - 1;
        }
        else {
            colSelectionEnd = colSelectionStart;
        }

        int expandableColumnViewIndex = treeTable.getExpandableColumnViewIndex();
        // No lead row (-1) means nothing to do. With includeDescendants, the expandable column
        // must lie inside the range: in the example above, expandable column 3 passes and column 5
        // returns false.
        if (leadSelectionIndex == -1 || (includeDescendants && (colSelectionStart > expandableColumnViewIndex || colSelectionEnd < expandableColumnViewIndex))) {
            return false;
        }
        boolean handled = treeTable.expandRow(leadSelectionIndex, expand);
        TableModel model = treeTable.getTreeTableModel();
        // When collapsing does nothing, the parent row is selected instead. A RootNode parent
        // means a top level row, so the selection stays put.
        if (!handled && !expand && model instanceof TreeTableModel) { // when collapsing does nothing, select the parent row instead
            EditableRow row = treeTable.getRowAt(leadSelectionIndex);
            if (row != null) {
                ExpandableRow parent = row.getParent();
                if (parent instanceof EditableRow && !(parent instanceof RootNode)) {
                    treeTable.setSelectedRow((EditableRow) parent);
                    handled = true;
                }
            }
        }
        return handled;
    }

    /**
     * Returns false when not editing, so ENTER falls through to the default action. While editing,
     * the table's processEditingEnterKey decides.
     */
    protected boolean handleEnterKey(TreeTable treeTable) {
        if (!treeTable.isEditing()) {
            return false;
        }
        if (treeTable.processEditingEnterKey()) {
            return true;
        }
        else {
            return false;
        }
    }
}
