/*
 * Adapts a Hierarchy to the Swing TreeModel contract. Structure queries are forwarded to the
 * hierarchy with nodes cast to T. Hierarchy change events become TreeModelEvents that go to each
 * registered TreeModelListener. Each event carries the path from the root to the affected parent
 * or node, which getPathToRoot builds by climbing parent links.
 */
package com.daltevex.hierarchy.swing;

import com.daltevex.hierarchy.Hierarchy;
import com.daltevex.hierarchy.HierarchyEvent;
import com.daltevex.hierarchy.HierarchyListener;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class HierarchyTreeModel<T> implements TreeModel {

    private final Hierarchy<T> hierarchy;
    private final List<TreeModelListener> listeners;

    public HierarchyTreeModel(final Hierarchy<T> hierarchy) {
        this.hierarchy = hierarchy;
        // Each hierarchy callback maps to the matching notify method. Inserts and removals pass
        // the parent, the child's index and the child, so the Swing event names the parent's path
        // rather than the child's.
        hierarchy.addHierarchyListener(new HierarchyListener<T>() {
            public void hierarchyNodeInserted(HierarchyEvent<T> event) {
                notifyNodesAdded(event.getParent(), event.getIndex(), event.getChild());
            }

            public void hierarchyNodeChanged(HierarchyEvent<T> event) {
                notifyNodesChanged(event.getChild());
            }

            public void hierarchyNodeRemoved(HierarchyEvent<T> event) {
                notifyNodesRemoved(event.getParent(), event.getIndex(), event.getChild());
            }

            public void hierarchyStructureChanged(HierarchyEvent<T> tHierarchyEvent) {
                notifyStructureChanged();
            }
        });

        listeners = new ArrayList<TreeModelListener>();
    }

    public Object getRoot() {
        return hierarchy.getRoot();
    }

    public T getChild(Object parent, int index) {
        return hierarchy.getChild((T)parent, index);
    }

    public int getChildCount(Object parent) {
        return hierarchy.getChildCount((T)parent);
    }

    /**
     * Leaf status comes from the child count alone, so a node whose children have all been removed
     * shows as a leaf.
     */
    public boolean isLeaf(Object node) {
        return hierarchy.getChildCount((T)node) == 0;
    }

    public int getIndexOfChild(Object parent, Object child) {
        return hierarchy.getIndexOfChild((T)parent, (T)child);
    }

    /**
     * Only a change event for the last node on the path is fired; newValue is not passed to the
     * hierarchy.
     */
    public void valueForPathChanged(TreePath path, Object newValue) {
        notifyNodesChanged((T) path.getLastPathComponent());
    }

    public void addTreeModelListener(TreeModelListener listener) {
        listeners.add(listener);
    }

    public void removeTreeModelListener(TreeModelListener listener) {
        listeners.remove(listener);
    }

    protected void notifyNodesAdded(T parent, int index, T child) {
        assert child != null : parent + ", " + child + ", " + index;
        // TreeModelEvent takes parallel arrays of indices and children, so one-element arrays
        // describe a single inserted node.
        int[] dst = {index};
        Object children[] = {child};
        TreeModelEvent time = new TreeModelEvent(this,
                getPathToRoot(parent), dst, children);
        for(TreeModelListener l : listeners) {
            l.treeNodesInserted(time);
        }
    }

    protected void notifyNodesChanged(T node) {
        TreeModelEvent time = new TreeModelEvent(this,
                getPathToRoot(node));
        for(TreeModelListener l : listeners) {
            l.treeNodesChanged(time);
        }
    }

    protected void notifyNodesRemoved(T parent, int index, T child) {
        int[] dst = {index};
        Object children[] = {child};
        TreeModelEvent time = new TreeModelEvent(this,
                getPathToRoot(parent) , dst, children);
        for(TreeModelListener l : listeners) {
            l.treeNodesRemoved(time);
        }
    }

    public void notifyStructureChanged(){
        // A structure change is reported from the root, so the event path is the one-element path
        // holding only the root.
        TreeModelEvent time = new TreeModelEvent(this,
                getPathToRoot((T) getRoot()));
        for(TreeModelListener l : listeners) {
            l.treeStructureChanged(time);
        }
    }

    public Object[] getPathToRoot(T node) {
        return getPathToRoot(node, 0);
    }

    /**
     * The recursion counts nodes on the way up and allocates the array once it reaches the root
     * (matched by identity) or a null parent; each frame then writes its node at length minus its
     * depth. Example: for root R, child A and grandchild B, the calls reach depth 3 at R, so R
     * goes to slot 0, A to slot 1 and B to slot 2, giving [R, A, B]. If the parent chain ends
     * before the root, the path starts at the topmost node reached. A null node at depth 0 yields
     * null.
     */
    protected Object[] getPathToRoot(T node, int depth) {

        Object[] retNodes;
        if (node == null) {
            if (depth == 0) {
                return null;
            } else {
                retNodes = new Object[depth];
            }
        } else {
            depth++;
            if (node == getRoot()) {
                retNodes = new Object[depth];
            } else {
                retNodes = getPathToRoot(hierarchy.getParent(node), depth);
            }
            retNodes[retNodes.length - depth] = node;
        }
        return retNodes;
    }
}
