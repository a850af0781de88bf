/*
 * Swing actions that abandon an edit. The outer class forwards to a ComboActionHost's
 * cancelEditing. The nested variant cancels the table cell editor stored on a ComboBoxBase and
 * then hides its popup.
 */
package com.jidesoft.combobox;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.CellEditor;

class CancelEditingAction extends AbstractAction {
    final ComboActionHost action;

    CancelEditingAction(ComboActionHost host) {
        super();
        action = host;
    }

    public void actionPerformed(ActionEvent e) {
        action.cancelEditing();
    }

    /**
     * The same action for a ComboBoxBase: cancels its cell editing and hides its popup.
     */
    static class ForComboBoxBase extends AbstractAction {
        final ComboBoxBase combo;
        ForComboBoxBase(ComboBoxBase combo) {
            this.combo = combo;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The cell editor is found only when this client property holds a CellEditor; any
            // other value, null included, skips the cancel, and the popup is hidden either way.
            Object clientProperty = combo.getClientProperty("AbstractComboBox.isTableCellEditor");
            if (clientProperty instanceof CellEditor)
                ((CellEditor) clientProperty).cancelCellEditing();
            combo.hidePopup();
        }
    }
}
