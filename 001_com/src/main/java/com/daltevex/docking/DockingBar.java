package com.daltevex.docking;

import java.util.List;

public interface DockingBar {
    public void add2(Dockable dockable);

    public void insert(Dockable dockable, boolean addToContentPanel);

    public void remove2(Dockable dockable, boolean removeFromContentPanel);

    /**
     * This returns a raw List, so callers cast each element.
     */
    public List getDockables();
}
