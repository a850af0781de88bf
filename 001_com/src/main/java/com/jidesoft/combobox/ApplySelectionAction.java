package com.jidesoft.combobox;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Runs the host's applySelection. The event itself is ignored.
 */
class ApplySelectionAction extends AbstractAction {
    final ComboActionHost action;

    ApplySelectionAction(ComboActionHost host) {
        super();
        action = host;
    }

    public void actionPerformed(ActionEvent e) {
        action.applySelection();
    }
}
