package com.daltevex.docking;

import java.util.List;

public interface DockingBar {
    public void add(Dockable dockable);

    public void insert(Dockable dockable, boolean addToContentPanel);

    public void remove(Dockable dockable, boolean removeFromContentPanel);

    /**
     * Adds a dockable, as add does.
     */
    default void addDockable(Dockable dockable) {
        add(dockable);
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
