package com.jidesoft.plaf.basic;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that only hides the popup; key becomes the action name.
 */
class RefreshAction2 extends AbstractAction {
	final ComboPopupController owner;

	RefreshAction2(ComboPopupController comboPopupController, String key) {
		super(key);
		owner = comboPopupController;
	}

	public void actionPerformed(ActionEvent e) {
		owner.hidePopup();
	}
}
