/*
 * Ends cell editing when permanent focus moves to another component in the table's window, but
 * only if the table's terminateEditOnFocusLost client property is Boolean.TRUE.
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
import javax.swing.table.TableCellEditor;

class EditStopOnFocusLost implements PropertyChangeListener, Serializable {
    public EditStopOnFocusLost(JideTable table, KeyboardFocusManager focusManager) {
        this.table = table;
        this.focusManager = focusManager;
    }

    final JideTable table;
    KeyboardFocusManager focusManager;

    public void propertyChange(PropertyChangeEvent evt) {
        Component focusOwner = focusManager.getPermanentFocusOwner();
        // Climb from the focus owner: reaching the table means focus stayed inside it, while a
        // Window or a parentless Applet marks the top.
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
        // Act only when that top is the table's own root, so a null focus owner or focus in
        // another window leaves editing alone.
        if (focusOwner != null && focusOwner == SwingUtilities.getRoot(table)) {
            if (table.isEditing() && Boolean.TRUE == table.getClientProperty("terminateEditOnFocusLost")) {
                TableCellEditor tce = table.getCellEditor();
                // If the editor refuses to stop, or editing is still active, the editor the table
                // now holds is cancelled.
                if (!tce.stopCellEditing() || table.isEditing()) {
                    tce = table.getCellEditor();
                    tce.cancelCellEditing();
                }
            }
        }
    }
}
