/*
 * Shows a column as a two-level Swing tree, with a root node for the column and one leaf per row.
 * Nodes are built fresh on each call, so they carry only their index. Edits from the tree go to
 * the column's setObject and are then reported to the registered listeners.
 */
package com.daltevex.data.column;

import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class ColumnTreeModelAdapter implements TreeModel {

    private ColumnModel columnModel;

    private Vector listeners;

    public ColumnTreeModelAdapter(ColumnModel columnModel) {
        this.columnModel = columnModel;
        this.listeners = new Vector();
    }

    public Object getRoot() {
        return new ColumnObjectModel(this, columnModel, -1);
    }

    public Object getChild(Object parent, int index) {
        // The parent is not consulted. The child at index is always the node for that row.
        return new ColumnObjectModel(this, columnModel, index);
    }

    public int getChildCount(Object parent) {
        return columnModel.getRowCount();
    }

    public boolean isLeaf(Object node) {
        final ColumnObjectModel columnObjectModel = (ColumnObjectModel) node;
        // Only the root, with index -1, has children.
        if (columnObjectModel.getIndex() >= 0) {
            return true;
        } else{
            return false;
        }
    }

    public void valueForPathChanged(TreePath path, Object newValue) {
        // Edits to a read-only column are dropped without sending any event.
        if (columnModel.isEditable()) {
            final ColumnObjectModel columnObjectModel = (ColumnObjectModel) path.getLastPathComponent();
            columnModel.setObject(columnObjectModel.getIndex(), newValue);
            fireTreeNodesChanged(new TreeModelEvent(this, path));
        }
    }

    public int getIndexOfChild(Object parent, Object child) {
        // A child's index is its row, whatever parent is given. A null child gives -1.
        if (child != null) {
            return ((ColumnObjectModel)child).getIndex();
        } else {
            return -1;
        }
    }

    public void addTreeModelListener(TreeModelListener l) {
        listeners.addElement(l);
    }

    public void removeTreeModelListener(TreeModelListener l) {
        listeners.removeElement(l);
    }

    private void fireTreeNodesChanged(TreeModelEvent treeModelEvent) {
        for (int i=0; i<listeners.size(); i++) {
            ((TreeModelListener) listeners.elementAt(i)).treeNodesChanged(treeModelEvent);
        }
    }

}
