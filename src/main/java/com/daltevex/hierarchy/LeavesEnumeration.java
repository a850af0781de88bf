package com.daltevex.hierarchy;

import java.util.Iterator;

/**
 * Steps from leaf to leaf with getNextLeaf, and stops after the start node's last leaf, so only
 * the leaves under the start node are returned.
 */
final class LeavesEnumeration implements Iterator {
    protected Object current;
    private final Hierarchy hierarchy;
    private final Object lastLeaf;

    public LeavesEnumeration(Hierarchy hierarchy, Object rootNode) {
        this.hierarchy = hierarchy;
        current = hierarchy.getFirstLeaf(rootNode);
        lastLeaf = hierarchy.getLastLeaf(rootNode);
    }

    public boolean hasNext() {
        return current != null;
    }

    public Object next() {
        Object result = current;
        current = result == lastLeaf ? null : hierarchy.getNextLeaf(current);
        return result;
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }
}
