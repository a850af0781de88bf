package com.jidesoft.combobox;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Runs the host's hidePopup. The event itself is ignored.
 */
class HidePopupAction extends AbstractAction {
    final ComboActionHost action;

    HidePopupAction(ComboActionHost host) {
        super();
        action = host;
    }

    public void actionPerformed(ActionEvent e) {
        action.hidePopup();
    }
}
