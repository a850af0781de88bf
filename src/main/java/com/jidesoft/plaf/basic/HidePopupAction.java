/*
 * Swing action that only asks its ComboPopupController to hide the popup; the key becomes the
 * action's name.
 */
package com.jidesoft.plaf.basic;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HidePopupAction extends AbstractAction {
	final ComboPopupController owner;

	HidePopupAction(ComboPopupController comboPopupController, String key) {
		super(key);
		owner = comboPopupController;
	}

	public void actionPerformed(ActionEvent e) {
		owner.hidePopup();
	}
}
