package com.daltevex.hierarchy;

/**
 * AbstractHierarchy calls these from a loop over a copy-on-write list, so a listener may
 * unregister from inside a callback.
 */
public interface HierarchyListener {

    public void hierarchyNodeInserted(HierarchyEvent e);

    public void hierarchyNodeChanged(HierarchyEvent e);

    public void hierarchyNodeRemoved(HierarchyEvent e);

    public void hierarchyStructureChanged(HierarchyEvent e);
    
}
