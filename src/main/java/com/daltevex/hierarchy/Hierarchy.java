/*
 * Describes a generic tree: root, parent and child lookup, four traversal orders from the root or
 * any node, leaf, level and path queries, and registration of listeners that receive change
 * events. It extends Serializable, so every implementation is serializable by type.
 */
package com.daltevex.hierarchy;

import java.io.Serializable;
import java.util.List;

public interface Hierarchy<E> extends Serializable {

    E getRoot();

    boolean isRoot(E node);

    E getParent(E child);

    boolean hasChild(E node);

    Iterable<E> getChildren(E node);

    List<E> getChildList(E node);

    E getChild(E node, int index);

    int getChildCount(E node);

    int getIndexOfChild(E myself, E child);

    boolean containsChild(E myself, E child);

    boolean containsChild(E child);

    Iterable<E> preorderIterator();

    Iterable<E> breadthFirstIterator();

    Iterable<E> depthFirstIterator();

    Iterable<E> leavesIterator();

    Iterable<E> preorderIterator(E node);

    Iterable<E> breadthFirstIterator(E node);

    Iterable<E> depthFirstIterator(E node);

    Iterable<E> leavesIterator(E node);

    void addHierarchyListener(HierarchyListener<E> l);

    void addWeakHierarchyListener(HierarchyListener<E> l);

    void removeHierarchyListener(HierarchyListener<E> l);

    void removeHierarchyListeners();

    void setNotifyListeners(boolean b);

    Iterable getListeners();

    /**
     * Returns the path to the node.
     */
    List<E> getPath(E node);

    Object[] getPathToRoot(final E node);

    void notifyHierarchyNodeChanged(E child, E parent, int index, boolean isAdjusting);

    int getDepth();

    int getLevel(E node);

    boolean isLeaf(E node);

    int getLeafCount(E node);

    E getFirstLeaf(E node);

    E getLastLeaf(E node);

    E getNextLeaf(E node);

    E getPreviousLeaf(E node);
}
