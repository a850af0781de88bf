/*
 * Closes the popup dialog, then runs the combo box's escape action with the same event.
 */
package com.jidesoft.plaf.basic;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import com.jidesoft.combobox.ComboBoxBase;

class DelegatingComboAction extends AbstractAction {
    final ComboBoxPopup popup;

    DelegatingComboAction(ComboBoxPopup comboPopup) {
        super();
        this.popup = comboPopup;
    }

    public void actionPerformed(ActionEvent e) {
        boolean skip = TableHeaderDelegate.skipGuards;
        // With guards on, the dialog is hidden first, and the action only goes on for ComboBoxBase
        // combos.
        if (!skip) {
            if (this.popup.popupDialog != null)
                this.popup.popupDialog.setVisible(false);
            if (!(this.popup.exComboBox instanceof ComboBoxBase))
                return;
        }
        Action action = ((ComboBoxBase) this.popup.exComboBox).getEscapeAction();
        if (!skip) {
            // A combo without an escape action just has its popup closed.
            if (action == null)
                return;
            action = ((ComboBoxBase) this.popup.exComboBox).getEscapeAction();
        }
        action.actionPerformed(e);
    }
}
