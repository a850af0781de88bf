package com.daltevex.docking;

import java.util.List;

public interface DockingBar {
    public void add2(Dockable dockable);

    public void insert(Dockable dockable, boolean addToContentPanel);

    public void remove2(Dockable dockable, boolean removeFromContentPanel);

    /**
     * Adds a dockable, as add2 does.
     */
    default void addDockable(Dockable dockable) {
        add2(dockable);
    }

    /**
     * Shows or hides a dockable of this bar, as insert does.
     */
    default void setOpen(Dockable dockable, boolean open) {
        insert(dockable, open);
    }

    /**
     * Shows or hides a dockable of this bar, as insert does.
     */
    default void setSelected(Dockable dockable, boolean selected) {
        insert(dockable, selected);
    }

    /**
     * Returns the dockables of this bar.
     */
    public List<Dockable> getDockables();
}
