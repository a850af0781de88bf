package com.daltevex.hierarchy;

/**
 * A <code>HierarchyEvent</code> encapsulates information describing changes in a <code>Hierarchy</code>.
 */
public class HierarchyEvent<E> {

    private final Hierarchy<E> hierarchy;
    private final Type type;
    private final E child;
    private final E parent;
    private final int index;
    private final boolean isAdjusting;

    /**
     * Events from AbstractHierarchy for structure changes carry null child and parent and index
     * -1.
     */
    public HierarchyEvent(Hierarchy<E> hierarchy, Type type, E child, E parent, int index, boolean isAdjusting) {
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
    public E getChild() {
        return child;
    }

    /**
     * Returns the parent of the node that has changed.
     */
    public E getParent() {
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
