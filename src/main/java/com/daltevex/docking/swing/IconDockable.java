package com.daltevex.docking.swing;

import com.daltevex.docking.Dockable;

import javax.swing.Icon;

/**
 * An icon dockable is a dockable with an icon.
 *
 */
public interface IconDockable extends Dockable {

    /**
     * @return The icon that represents this dockable
     */
    public Icon getIcon();
}
