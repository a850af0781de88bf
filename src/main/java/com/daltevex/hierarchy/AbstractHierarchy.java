/*
 * Implements the navigation, traversal and listener handling of a hierarchy on top of primitives
 * left to subclasses: getRoot, getParent, getChildCount, getChild, getIndexOfChild and
 * getChildren. Sibling, leaf, path and level queries are derived by walking parent links or child
 * indexes. The traversal iterables wrap iterator classes that call back into this object.
 * Listeners live in a copy-on-write list that is created lazily and set back to null when it
 * empties. The protected notify methods send one shared event to each listener unless notification
 * is switched off.
 */
package com.daltevex.hierarchy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractHierarchy implements Hierarchy {

    /**
     * Null whenever no listener is registered. Because the field is transient, a deserialized
     * instance also starts with none. The copy-on-write list lets a listener be removed while a
     * notify loop is iterating, which the weak wrapper does.
     */
    private transient List listeners;
    /**
     * When false, every notify method returns without building an event.
     */
    private boolean notifyListeners = true;

    public void addHierarchyListener(HierarchyListener hierarchyListener) {
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<HierarchyListener>();
        }
        listeners.add(hierarchyListener);
    }

    /**
     * Wraps the listener so that this list holds it only weakly. The wrapper removes itself on the
     * first event after the listener has been collected.
     */
    public void addWeakHierarchyListener(HierarchyListener l) {
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<HierarchyListener>();
        }
        listeners.add(new WeakHierarchyListener(this, l));
    }

    /**
     * Setting the list back to null when it empties keeps the null check in the notify methods as
     * the test for having no listeners.
     */
    public void removeHierarchyListener(HierarchyListener hierarchyListener) {
        if (listeners != null) {
            listeners.remove(hierarchyListener);
            if (listeners.isEmpty())
                listeners = null;
        }
    }

    public void removeHierarchyListeners() {
        if (listeners != null) {
            listeners.clear();
            if (listeners.isEmpty())
                listeners = null;
        }
    }

    /**
     * Returns null, not an empty iterable, when no listener is registered.
     */
    @Override
    public Iterable getListeners() {
        return listeners;
    }

    /**
     * Switching notification back on fires one structure-changed event, which covers changes made
     * while it was off. Switching it off fires nothing.
     */
    @Override
    public void setNotifyListeners(boolean notifyListeners) {
        this.notifyListeners = notifyListeners;
        if (notifyListeners) {
            this.notifyListeners = notifyListeners;
            if (notifyListeners) {
                notifyHierarchyStructureChanged();
            }
        }
    }

    /**
     * Compares by identity, whereas isAncestor compares with equals.
     */
    public boolean isRoot(Object node) {
        return getRoot() == node;
    }

    /**
     * Returns null for a null parent. Otherwise it delegates to getChildAfter, which throws if the
     * child is null or not under the parent.
     */
    public Object getNextSibling(Object parent, Object child) {
        Object result;
        if (parent == null) {
            result = null;
        } else {
            result = getChildAfter(parent, child);
        }
        return result;
    }

    /**
     * A node counts as its own sibling. Otherwise both nodes must share the same non-null parent,
     * so two parentless nodes are never siblings.
     */
    public boolean isNodeSibling(Object child, Object anotherNode) {
        boolean result;
        if (anotherNode == null) {
            result = false;
        } else if (anotherNode == child) {
            result = true;
        } else {
            Object p1 = getParent(child);
            result = p1 != null && p1 == getParent(anotherNode);
        }
        return result;
    }

    public Object getPreviousSibling(Object parent, Object child) {
        Object result;
        if (parent == null) {
            result = null;
        } else {
            result = getChildBefore(parent, child);
        }
        return result;
    }

    /**
     * Throws IllegalArgumentException for a null child or for one whose index comes back as -1.
     * Returns null when the child is last, for example index 2 of 3 children.
     */
    public Object getChildAfter(Object parent, Object child) {
        if (child == null) {
            throw new IllegalArgumentException("argument is null");
        }
        int index = getIndexOfChild(parent, child);
        if (index == -1) {
            throw new IllegalArgumentException("node is not a child");
        }
        if (index < getChildCount(parent) - 1) {
            return getChild(parent, index + 1);
        }
        return null;
    }

    /**
     * Mirrors getChildAfter and returns null for the child at index 0.
     */
    public Object getChildBefore(Object parent, Object child) {
        if (child == null) {
            throw new IllegalArgumentException("argument is null");
        }
        int index = getIndexOfChild(parent, child);
        if (index == -1) {
            throw new IllegalArgumentException("argument is not a child");
        }
        if (index > 0) {
            return getChild(parent, index - 1);
        }
        return null;
    }

    /**
     * Breadth-first order visits nodes level by level, so the last node visited lies on the
     * deepest level. Its level minus the root's level is the height, for example 2 for root, child
     * and grandchild.
     */
    public int getDepth() {
        Object last = null;
        for (Object node : breadthFirstIterator()) {
            last = node;
        }
        if (last == null) {
            throw new Error("nodes should be null");
        }
        return getLevel(last) - getLevel(getRoot());
    }

    /**
     * Counts parent links up to the first null parent, so a node with no parent has level 0 and
     * its grandchild has level 2.
     */
    public int getLevel(Object node) {
        int i = 0;
        Object parent = node;
        while ((parent = getParent(parent)) != null) {
            ++i;
        }
        return i;
    }


    /**
     * Returns the path to a node.
     */
    public List getPath(Object node) {
        // Copies the root-first array into a list. The result is null only when the node is null.
        Object[] rootPathToNode = getPathToRoot(node, 0);
        if (rootPathToNode != null) {
            List list = new ArrayList(rootPathToNode.length);
            for (int i = 0; i < rootPathToNode.length; i++) {
                list.add(rootPathToNode[i]);
            }
            return list;
        }
        return null;
    }

    /**
     * Walks up from the descendant itself, comparing with equals. A node is therefore its own
     * ancestor, and a null descendant yields false.
     */
    public boolean isAncestor(Object anotherNode, Object descendant) {
        for (Object ancestor = descendant; ancestor != null; ancestor = getParent(ancestor)) {
            if (ancestor.equals(anotherNode)) {
                return true;
            }
        }

        return false;
    }

    /**
     * One event instance is shared by all listeners. Iterating the copy-on-write list means a
     * listener removed during the loop does not break it.
     */
    protected void notifyHierarchyNodeInserted(Object child, Object parent, int index, boolean isAdjusting) {
        if (listeners != null && notifyListeners) {
            final HierarchyEvent event = new HierarchyEvent(AbstractHierarchy.this, Type.Inserted, child, parent, index, isAdjusting);
            for (Object c: listeners) {
                HierarchyListener listener = (HierarchyListener)c;
                listener.hierarchyNodeInserted(event);
            }
        }
    }

    public void notifyHierarchyNodeChanged(Object child, Object parent, int index, boolean isAdjusting) {
        if (listeners != null && notifyListeners) {
            final HierarchyEvent event = new HierarchyEvent(AbstractHierarchy.this, Type.Changed, child, parent, index, isAdjusting);

            for (Object c: listeners) {
                HierarchyListener listener = (HierarchyListener)c;
                listener.hierarchyNodeChanged(event);
            }
        }
    }

    protected void notifyHierarchyNodeRemoved(Object child, Object parent, int index, boolean isAdjusting) {
        if (listeners != null && notifyListeners) {
            final HierarchyEvent event = new HierarchyEvent(AbstractHierarchy.this, Type.Removed, child, parent, index, isAdjusting);

            for (Object c : listeners) {
                HierarchyListener listener = (HierarchyListener)c;
                listener.hierarchyNodeRemoved(event);
            }
        }
    }

    /**
     * Carries no child and no parent and an index of -1, so receivers must treat the whole tree as
     * changed.
     */
    protected void notifyHierarchyStructureChanged() {
        if (listeners != null && notifyListeners) {
            final HierarchyEvent event = new HierarchyEvent(AbstractHierarchy.this, Type.StructureChanged, null, null, -1, false);
            for (Object c : listeners) {
                HierarchyListener listener = (HierarchyListener) c;
                listener.hierarchyStructureChanged(event);
            }
        }
    }

    /**
     * Each call of iterator() starts a fresh traversal from the given node, so the returned
     * iterable can be looped over more than once.
     */
    public Iterable preorderIterator(final Object node) {
        return new Iterable() {
            public Iterator iterator() {
                return new PreorderEnumeration(AbstractHierarchy.this, node);
            }
        };
    }

    public Iterable breadthFirstIterator(final Object node) {
        return new Iterable() {
            public Iterator iterator() {
                return new BreadthFirstIterator(AbstractHierarchy.this, node);
            }
        };
    }

    /**
     * The traversal is postorder: each node comes after all nodes below it, and the start node
     * comes last.
     */
    public Iterable depthFirstIterator(final Object node) {
        return new Iterable() {
            public Iterator iterator() {
                return new PostorderEnumeration(AbstractHierarchy.this, node);
            }
        };
    }

    /**
     * Yields only the leaves under the node, from its first leaf to its last.
     */
    public Iterable leavesIterator(final Object node) {
        return new Iterable() {
            public Iterator iterator() {
                return new LeavesEnumeration(AbstractHierarchy.this, node);
            }
        };
    }

    /**
     * The no-argument forms start from getRoot().
     */
    public Iterable preorderIterator() {
        return preorderIterator(getRoot());
    }

    public Iterable breadthFirstIterator() {
        return breadthFirstIterator(getRoot());
    }

    public Iterable depthFirstIterator() {
        return depthFirstIterator(getRoot());
    }

    public Iterable leavesIterator() {
        return leavesIterator(getRoot());
    }

    public Object[] getPathToRoot(Object node) {
        return getPathToRoot(node, 0);
    }

    /**
     * Returns true when anotherNode's parent is the first argument and that argument has at least
     * one child. A null anotherNode gives false.
     */
    public boolean isNodeChild(Object child, Object anotherNode) {
        boolean result;
        if (anotherNode == null) {
            result = false;
        } else if (getChildCount(child) == 0) {
            result = false;
        } else {
            result = getParent(anotherNode) == child;
        }
        return result;
    }

    /**
     * Throws NoSuchElementException for a node with no children rather than returning null.
     */
    public Object getFirstChild(Object node) {
        if (getChildCount(node) == 0) {
            throw new NoSuchElementException("node has no children");
        }
        return getChild(node, 0);
    }

    public Object getLastChild(Object node) {
        if (getChildCount(node) == 0) {
            throw new NoSuchElementException("node has no children");
        }
        return getChild(node, getChildCount(node) - 1);
    }

    /**
     * Recurses up the parent chain, adding one to depth per node. The call that reaches the root
     * allocates an array of the final depth, and each return writes its node at length minus its
     * own depth. For root R, child A and grandchild B, the call for B reaches R at depth 3, so R
     * lands at index 0, A at 1 and B at 2.
     */
    protected Object[] getPathToRoot(Object aNode, int depth) {
        Object[] result;
        if (aNode == null) {
            // A null start node gives null. A null reached after at least one node means the chain
            // ended without meeting getRoot(). That case gives an array sized to the nodes seen,
            // filled in root-first order.
            if (depth == 0) {
                result = null;
            } else {
                result = new Object[depth];
            }
        } else {
            ++depth;
            if (aNode == getRoot()) {
                result = new Object[depth];
            } else {
                result = getPathToRoot(getParent(aNode), depth);
            }
            result[result.length - depth] = aNode;
        }
        return result;
    }

    /**
     * A node is a leaf exactly when it reports zero children.
     */
    public boolean isLeaf(Object node) {
        return getChildCount(node) == 0;
    }

    /**
     * Descends through first children until it reaches a leaf. A leaf argument is returned
     * unchanged.
     */
    public Object getFirstLeaf(Object node) {
        while (!isLeaf(node)) {
            node = getFirstChild(node);
        }
        return node;
    }

    public Object getLastLeaf(Object node) {
        while (!isLeaf(node)) {
            node = getLastChild(node);
        }
        return node;
    }

    /**
     * If the node has a next sibling, the answer is that sibling's first leaf. Otherwise the
     * search restarts from the parent, climbing until some ancestor has a next sibling. Reaching a
     * node with no parent returns null, so the tree's last leaf has no next leaf.
     */
    public Object getNextLeaf(Object node) {
        Object parent = getParent(node);
        if (parent == null) {
            return null;
        }
        Object sibling = getNextSibling(parent, node);
        if (sibling != null) {
            return getFirstLeaf(sibling);
        }
        return getNextLeaf(parent);
    }

    public Object getPreviousLeaf(Object node) {
        Object parent = getParent(node);
        if (parent == null) {
            return null;
        }
        Object sibling = getPreviousSibling(parent, node);
        if (sibling != null) {
            return getLastLeaf(sibling);
        }
        return getPreviousLeaf(parent);
    }

    /**
     * Counts leaves by a breadth-first walk that includes the start node, so a leaf argument
     * counts as 1. A count of 0 raises an Error.
     */
    public int getLeafCount(Object node) {
        int count = 0;
        for (Object n : breadthFirstIterator(node)) {
            if (isLeaf(n)) {
                ++count;
            }
        }
        if (count < 1) {
            throw new Error("hierarchy has zero leaves");
        }
        return count;
    }

    @Override
    public String toString() {
        return getClass().getName() + "[listeners="+(listeners!=null?listeners.size():0)+"]";
    }

    /**
     * Holds the delegate through a WeakReference, so registration does not keep the delegate
     * reachable. The hierarchy is held strongly so the wrapper can remove itself.
     */
    static class WeakHierarchyListener implements HierarchyListener {

        private final WeakReference listenerRef;
        final AbstractHierarchy hierarchy;

        public WeakHierarchyListener(AbstractHierarchy hierarchy, HierarchyListener delegate) {
            this.hierarchy = hierarchy;
            listenerRef = new WeakReference(delegate);
        }

        /**
         * Forwards the event while the delegate is alive. Once the delegate has been collected, it
         * removes this wrapper from the hierarchy and drops the event.
         */
        public void hierarchyNodeInserted(HierarchyEvent event) {
            final HierarchyListener listener = getListener();
            if (listener != null) {
                listener.hierarchyNodeInserted(event);
            } else {
                hierarchy.removeHierarchyListener(this);
            }
        }

        public void hierarchyNodeChanged(HierarchyEvent event) {
            final HierarchyListener listener = getListener();
            if (listener != null) {
                listener.hierarchyNodeChanged(event);
            } else {
                hierarchy.removeHierarchyListener(this);
            }
        }

        public void hierarchyNodeRemoved(HierarchyEvent event) {
            final HierarchyListener listener = getListener();
            if (listener != null) {
                listener.hierarchyNodeRemoved(event);
            } else {
                hierarchy.removeHierarchyListener(this);
            }
        }

        public void hierarchyStructureChanged(HierarchyEvent event) {
            final HierarchyListener listener = getListener();
            if (listener != null) {
                listener.hierarchyStructureChanged(event);
            } else {
                hierarchy.removeHierarchyListener(this);
            }
        }

        private HierarchyListener getListener() {
            return (HierarchyListener) listenerRef.get();
        }

        @Override
        public String toString() {
            final HierarchyListener listener = getListener();
            if (listener != null)
                return "Weak[" + listener + "]";
            return super.toString();
        }
    }
}
