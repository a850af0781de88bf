package com.jidesoft.dnd;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * Static helpers for drop zones and for finding tab pages and tab panes in the component
 * hierarchy.
 */
class TabUtils {

    /**
     * Given the pixel coordinate of the mouse, this method computes its drop zone if it is dropped onto the tab pane
     * itself.
     *
     * @param component the tab pane
     * @param x         x coordinate
     * @param y         y coordinate
     *
     * @return the drop zone (7 west, 3 east, 1 north, 5 south, 0 none)
     */
    static int computeDropZone(Component component, int x, int y) {
        // Each edge zone is a third of the component, capped at 20 pixels. For example, a
        // 45-pixel-wide pane gets 15-pixel side zones, and a 300-pixel one gets 20.
        int zoneWidth = Math.min(20, component.getWidth() / 3);
        int zoneHeight = Math.min(20, component.getHeight() / 3);
        int top = 0;

        int width = component.getWidth();
        int bottom = component.getHeight();

        // the tab area is not part of the drop zones
        if (component instanceof JideTabbedPane) {
            if (((JideTabbedPane) component).getTabPlacement() == SwingConstants.BOTTOM) {
                bottom -= ((JideTabbedPane) component).getTabHeight();
            }
        }
        if (component instanceof JideTabbedPane) {
            if (((JideTabbedPane) component).getTabPlacement() == SwingConstants.TOP) {
                top += ((JideTabbedPane) component).getTabHeight();
            }
        }

        // Zones are tested west, east, north, south, so corners go to the side zones. With
        // 20-pixel zones, (5, 5) returns 7, not 1.
        if (x >= 0 && x < zoneWidth && y >= top && y < bottom) {
            return 7;
        }
        if (x >= width - zoneWidth && x < width && y >= top && y <= bottom) {
            return 3;
        }
        if (y >= top && y < top + zoneHeight && x >= 0 && x < width) {
            return 1;
        }
        if (y >= bottom - zoneHeight && y < bottom && x >= 0 && x <= width) {
            return 5;
        }

        return 0;
    }

    /**
     * Finds the given component or its nearest ancestor that is a tab page of maxTabParent.
     *
     * @param c            the starting component
     * @param maxTabParent the tab pane the tab page has to belong to
     *
     * @return the tab page, or null if there is none
     */
    static Component findTabPaneAncestor(Component c, DraggableTabPane maxTabParent) {
        if (c == null) {
            return null;
        }

        // The starting component itself counts, so a tab page passed in is returned unchanged.
        if (isTabChildOf(c, maxTabParent)) {
            return c;
        }

        Component p = c.getParent();
        while (p != null) {
            if (isTabChildOf(p, maxTabParent)) {
                return p;
            }

            p = p.getParent();
        }
        return null;

    }

    /**
     * Finds the given component or its nearest ancestor whose parent is a tab page of maxTabParent. Based on
     * {@link #findTabPaneAncestor(Component, DraggableTabPane)}, but operates on parents instead.
     *
     * @param comp         the starting component
     * @param maxTabParent the tab pane the tab page has to belong to
     *
     * @return the component whose parent is the tab page, or null if there is none
     */
    static Component findNextTabAncestor(Component comp, DraggableTabPane maxTabParent) {
        if (comp == null) {
            return null;
        }

        Component parent = comp.getParent();
        if (parent == null) {
            return null;
        }

        // This returns the child of the tab page, never the page itself. A component directly
        // inside a page is returned as is.
        if (isTabChildOf(parent, maxTabParent)) {
            return comp;
        }

        while (parent != null) {
            comp = parent;
            Container p2 = comp.getParent();
            // Reaching the top of the hierarchy without meeting a tab page gives null.
            if (p2 == null) {
                return null;
            }

            if (isTabChildOf(p2, maxTabParent)) {
                return comp;
            }
            parent = comp.getParent();
        }
        return null;
    }

    /**
     * Checks if the component is a tab page of the given tab pane, either directly or through the tab host of its
     * window.
     *
     * @param child        component to check
     * @param maxTabParent the tab pane
     *
     * @return true if the component is a tab page of the tab pane, false otherwise
     */
    private static boolean isTabChildOf(Component child, DraggableTabPane maxTabParent) {
        if (!(child instanceof TabPage)) {
            return false;
        }
        // A page matches when it sits directly in maxTabParent, or when its window is a TabHost
        // whose pane is maxTabParent.
        if (child.getParent() == maxTabParent) {
            return true;
        }
        // Every TabPage reaching this line is cast to JComponent.
        Container topLevel = ((JComponent) child).getTopLevelAncestor();
        if (!(topLevel instanceof TabHost)) {
            return false;
        }

        return ((TabHost) topLevel).getTabPane() == maxTabParent;
    }

    /**
     * Finds the tab pane for its parent.
     *
     * @param pane the given tab page
     *
     * @return the tab pane
     */
    static DraggableTabPane getTabPaneOf(TabPage pane) {
        // A page that is not a JComponent has no parent to look at, so null is returned.
        if (!(pane instanceof JComponent)) {
            return null;
        }

        // A direct DraggableTabPane parent takes precedence over the window's tab host.
        if (((JComponent) pane).getParent() instanceof DraggableTabPane) {
            return (DraggableTabPane) ((Component) pane).getParent();
        }

        if (!(((JComponent) pane).getTopLevelAncestor() instanceof TabHost)) {
            return null;
        }

        return ((TabHost) ((JComponent) pane).getTopLevelAncestor()).getTabPane();
    }
}
