/*
 * Clears the table's tracked index when permanent focus leaves the table for another component
 * under the same root.
 */
package com.jidesoft.grid;

import java.applet.Applet;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

import javax.swing.SwingUtilities;

class FocusLostSelectionReset implements PropertyChangeListener, Serializable {
    public FocusLostSelectionReset(JideTable table, KeyboardFocusManager focusManager) {
        this.table = table;
        this.focusManager = focusManager;
    }

    final JideTable table;
    KeyboardFocusManager focusManager;

    public void propertyChange(PropertyChangeEvent evt) {
        Component focusOwner = focusManager.getPermanentFocusOwner();
        // The upward walk ends at the table (focus is still inside, so nothing happens), at a
        // Window, or at an Applet with no parent.
        while (focusOwner != null) {
            if (focusOwner == table) {
                // focus remains inside the table
                return;
            }
            else if ((focusOwner instanceof Window)) {
                break;
            }
            else if (focusOwner instanceof Applet && focusOwner.getParent() == null) {
                break;
            }
            focusOwner = focusOwner.getParent();
        }
        if (focusOwner != null && focusOwner == SwingUtilities.getRoot(table)) {
            // Both the current tracked index and lastTrackedIndex become -1, so neither keeps the
            // old position.
            table.setTrackedIndex(-1);
            table.lastTrackedIndex = -1;
        }
    }
}
