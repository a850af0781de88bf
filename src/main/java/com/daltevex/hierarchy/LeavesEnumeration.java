package com.daltevex.hierarchy;

import java.util.Iterator;

/**
 * Steps from leaf to leaf with getNextLeaf, which climbs through parents to the top rather than
 * stopping at the start node.
 */
final class LeavesEnumeration implements Iterator {
    protected Object current;
    private final Hierarchy hierarchy;

    public LeavesEnumeration(Hierarchy hierarchy, Object rootNode) {
        this.hierarchy = hierarchy;
        current = hierarchy.getFirstLeaf(rootNode);
    }

    public boolean hasNext() {
        return current != null;
    }

    public Object next() {
        Object result = current;
        current = hierarchy.getNextLeaf(current);
        return result;
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }
}
