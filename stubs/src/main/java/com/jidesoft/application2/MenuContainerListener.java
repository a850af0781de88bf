// Stand-in for the JIDE application framework's menu container listener (closed JIDE code, not on Maven Central).
package com.jidesoft.application2;

import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.JMenu;

/**
 * Keeps an open menu's popup sized to its items when items are added or removed.
 */
public class MenuContainerListener implements ContainerListener {
    private final JMenu menu;

    public MenuContainerListener(JMenu menu) {
        this.menu = menu;
    }

    public void componentAdded(ContainerEvent e) {
        refresh();
    }

    public void componentRemoved(ContainerEvent e) {
        refresh();
    }

    private void refresh() {
        menu.revalidate();
        if (menu.isPopupMenuVisible()) {
            menu.getPopupMenu().pack();
        }
    }
}
