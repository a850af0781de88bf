package com.daltevex.hierarchy;

import java.io.Serializable;
import java.util.List;

/**
 * Nodes are plain Objects, and parent and child links come from the implementation. The interface
 * extends Serializable.
 */
public interface Hierarchy extends Serializable {

    Object getRoot();

    boolean isRoot(Object node);

    Object getParent(Object child);

    boolean hasChild(Object node);

    Iterable getChildren(Object node);

    List getChildList(Object node);

    Object getChild(Object node, int index);

    int getChildCount(Object node);

    /**
     * Must return -1 when child is not under myself. AbstractHierarchy turns that into
     * IllegalArgumentException.
     */
    int getIndexOfChild(Object myself, Object child);

    boolean containsChild(Object myself, Object child);

    boolean containsChild(Object child);

    Iterable preorderIterator();

    Iterable breadthFirstIterator();

    /**
     * AbstractHierarchy implements this as postorder, with children returned before their parent.
     */
    Iterable depthFirstIterator();

    Iterable leavesIterator();

    Iterable preorderIterator(Object node);

    Iterable breadthFirstIterator(Object node);

    Iterable depthFirstIterator(Object node);

    Iterable leavesIterator(Object node);

    void addHierarchyListener(HierarchyListener l);

    void addWeakHierarchyListener(HierarchyListener l);

    void removeHierarchyListener(HierarchyListener l);

    void removeHierarchyListeners();

    void setNotifyListeners(boolean b);

    Iterable getListeners();

    /**
     * Returns the path to the node.
     */
    List getPath(Object node);

    /**
     * Path from the top node down to node, top first. Null for a null node.
     */
    Object[] getPathToRoot(final Object node);

    void notifyHierarchyNodeChanged(Object child, Object parent, int index, boolean isAdjusting);

    int getDepth();

    int getLevel(Object node);

    boolean isLeaf(Object node);

    int getLeafCount(Object node);

    Object getFirstLeaf(Object node);

    Object getLastLeaf(Object node);

    Object getNextLeaf(Object node);

    Object getPreviousLeaf(Object node);
}
