// Stand-in for Synthetica's de.javasoft.swing.jydocking.ActiveDockableTracker (not served by any registry): makes a dockable's component the active one.
package de.javasoft.swing.jydocking;

import java.awt.Component;

public class ActiveDockableTracker {

    private ActiveDockableTracker() {
    }

    /**
     * Moves the focus into the component, unless it already holds it and no change is forced.
     */
    public static void requestDockableActivation(Component c, boolean forceChange) {
        if (c == null) {
            return;
        }
        Component owner = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        boolean inside = owner != null && javax.swing.SwingUtilities.isDescendingFrom(owner, c);
        if (forceChange || !inside) {
            c.requestFocusInWindow();
        }
    }
}
