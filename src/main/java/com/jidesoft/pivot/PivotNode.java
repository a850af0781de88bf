/*
 * Keeps one value in an expandable tree node, with equality and hash taken from that value, and
 * counts how many expandable rows the node shows. The hash and the visible count are each cached.
 * Adding or removing children clears the count cache on this node and on every PivotNode above it,
 * so later counts are rebuilt.
 */
package com.jidesoft.pivot;

import com.jidesoft.grid.DefaultExpandable;
import com.jidesoft.grid.Expandable;

import java.util.List;

public class PivotNode extends DefaultExpandable implements PivotDataNode {

    private Object value;
    /**
     * Zero means not yet computed, so a value whose own hash is zero is hashed again on each call.
     */
    private int hashCache = 0;
    private transient int expandableCache = -1; // cached result of getNumberOfVisibleExpandable(), -1 when invalid

    public PivotNode(Object object) {
        super();
        setValue(object);
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
        // Clears the cached hash so the next hashCode() reads the new value.
        hashCache = 0;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        boolean b = obj instanceof PivotNode;
        if (!b) {
            return false;
        }
        // Unequal hashes reject the node before the value's equals runs.
        if (hashCode() != obj.hashCode()) {
            return false;
        }
        PivotNode temp = (PivotNode) obj;
        if (value != null) {
            boolean result = value.equals(temp.value);
            if (!result) {
                return false;
            }
            return true;
        }
        if (temp.value == null) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        if (value == null) {
            hashCache = 0;
            return hashCache;
        }
        else {
            boolean useCache = BasePivotDataModel.isHashCacheEnabled();
            // With caching disabled the hash is recomputed every call, so a value changed in place
            // still gives its current hash.
            if (!useCache || hashCache == 0) {
                hashCache = value.hashCode();
            }
            return hashCache;
        }
    }

    @Override
    public String toString() {
        return "" + getValue();
    }

    public int getNumberOfVisibleExpandable() {
        // A collapsed node counts as one row and its count is not cached.
        if (!isExpanded()) {
            return 1;
        }
        if (expandableCache != -1) {
            return expandableCache;
        }
        // An expanded node without children also counts as one. An expanded node with two
        // collapsed Expandable children gives 2, and children that are not Expandable add nothing.
        int expandable = 1;
        if (hasChildren()) {
            // an expanded node with children counts as the sum of its children
            expandable = 0;
            for (int i = 0; i < getChildrenCount(); i++) {
                Object o = getChildAt(i);
                if (!(o instanceof Expandable)) {
                    continue;
                }
                expandable += ((Expandable) o).getNumberOfVisibleExpandable();
            }
        }
        expandableCache = expandable;
        return expandableCache;
    }

    @Override
    public Object addChild(int i, Object child) {
        // Clears the cache before the change so this node and its PivotNode ancestors count again.
        invalidateCache();
        return super.addChild(i, child);
    }

    @Override
    public void addChildren(int i, List children) {
        invalidateCache();
        super.addChildren(i, children);
    }

    @Override
    public void removeAllChildren() {
        invalidateCache();
        super.removeAllChildren();
    }

    @Override
    public boolean removeChild(Object child) {
        invalidateCache();
        return super.removeChild(child);
    }

    void invalidateCache() {
        expandableCache = -1;
        // Walks up parents until one is not a PivotNode.
        if (_parent instanceof PivotNode) {
            ((PivotNode) _parent).invalidateCache();
        }
    }

    /**
     * Follows only first children: path 2 returns the value of the first child's first child, and
     * null if that chain breaks.
     */
    public Object valueAtPath(int path) {
        if (path == 0) {
            return getValue();
        }
        int count = getChildrenCount();
        if (count <= 0) {
            return null;
        }
        Object child = getChildAt(0);
        if (child instanceof PivotNode) {
            return ((PivotNode) child).valueAtPath(path - 1);
        }
        return null;
    }
}
