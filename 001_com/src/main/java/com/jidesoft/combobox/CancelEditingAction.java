package com.jidesoft.combobox;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Runs the host's cancelEditing. The event itself is ignored.
 */
class CancelEditingAction extends AbstractAction {
    final ComboActionHost action;

    CancelEditingAction(ComboActionHost host) {
        super();
        action = host;
    }

    public void actionPerformed(ActionEvent e) {
        action.cancelEditing();
    }
}
