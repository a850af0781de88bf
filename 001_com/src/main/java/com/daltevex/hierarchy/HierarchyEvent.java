package com.daltevex.hierarchy;

/**
 * A <code>HierarchyEvent</code> encapsulates information describing changes in a <code>Hierarchy</code>.
 */
public class HierarchyEvent {

    private final Hierarchy hierarchy;
    private final Type type;
    private final Object child;
    private final Object parent;
    private final int index;
    private final boolean isAdjusting;

    /**
     * Events from AbstractHierarchy for structure changes carry null child and parent and index
     * -1.
     */
    public HierarchyEvent(Hierarchy hierarchy, Type type, Object child, Object parent, int index, boolean isAdjusting) {
        this.hierarchy = hierarchy;
        this.type = type;
        this.child = child;
        this.parent = parent;
        this.index = index;
        this.isAdjusting = isAdjusting;
    }

    /**
     * Returns the node of the change.
     *
     * @return the node of the change
     */
    public Object getChild() {
        return child;
    }

    /**
     * Returns the parent of the node that has changed.
     */
    public Object getParent() {
        return parent;
    }

    /**
     * Returns the index of the node that has changed or -1 if not applicable.
     */
    public int getIndex() {
        return index;
    }

    /**
     * Passed through unchanged from the notifier. Structure-change events from AbstractHierarchy
     * always carry false.
     */
    public boolean isAdjusting() {
        return isAdjusting;
    }

    @Override
    public String toString() {
        return "HierarchyEvent{" +
                "hierarchy=" + hierarchy +
                ", type=" + type +
                ", child=" + child +
                ", parent=" + parent +
                ", index=" + index +
                ", isAdjusting=" + isAdjusting +
                '}';
    }
}
