/*
 * Stops or cancels the table's rollover cell editor when permanent focus moves to another
 * component in the table's window.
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

class RolloverFocusLostCanceler implements PropertyChangeListener, Serializable {
    public RolloverFocusLostCanceler(JideTable table, KeyboardFocusManager focusManager) {
        this.table = table;
        this.focusManager = focusManager;
    }

    final JideTable table;
    KeyboardFocusManager focusManager;

    public void propertyChange(PropertyChangeEvent evt) {
        Component focusOwner = focusManager.getPermanentFocusOwner();
        // Walk up from the focus owner: finding the table means focus stayed inside, and a Window
        // or a parentless Applet ends the climb.
        while (focusOwner != null) {
            if (focusOwner == table) {
                // focus remains inside the table
                return;
            }
            else if ((focusOwner instanceof Window)) {
                break;
            }
            else if ((focusOwner instanceof Applet) && (focusOwner.getParent() == null)) {
                break;
            }
            focusOwner = focusOwner.getParent();
        }
        // Only a climb that ends at the table's own root counts as leaving, so a null focus owner
        // or focus in another window does nothing.
        if (focusOwner != null && focusOwner == SwingUtilities.getRoot(table)) {
            if (table.isRollover()) {
                // Cancel when the rollover editor refuses to stop or the table still reports
                // rollover afterwards.
                if (!table._rolloverCellEditor.stopCellEditing() || table.isRollover()) {
                    table._rolloverCellEditor.cancelCellEditing();
                }
            }
        }
    }
}
