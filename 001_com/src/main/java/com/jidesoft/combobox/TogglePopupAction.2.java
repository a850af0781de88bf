package com.jidesoft.combobox;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Runs the host's togglePopup. The event itself is ignored.
 */
class TogglePopupAction extends AbstractAction {
    final ComboActionHost action;

    TogglePopupAction(ComboActionHost host) {
        super();
        action = host;
    }

    public void actionPerformed(ActionEvent e) {
        action.togglePopup();
    }
}
