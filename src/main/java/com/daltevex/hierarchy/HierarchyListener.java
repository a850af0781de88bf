/*
 * Receives callbacks for node insertions, changes, removals and whole-structure changes, each
 * carrying a HierarchyEvent.
 */
package com.daltevex.hierarchy;

public interface HierarchyListener<E> {

    public void hierarchyNodeInserted(HierarchyEvent<E> e);

    public void hierarchyNodeChanged(HierarchyEvent<E> e);

    public void hierarchyNodeRemoved(HierarchyEvent<E> e);

    public void hierarchyStructureChanged(HierarchyEvent<E> e);
    
}
