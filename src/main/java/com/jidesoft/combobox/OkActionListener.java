package com.jidesoft.combobox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkActionListener implements ActionListener {

	final MultiSelectPopupPanel popup;

	OkActionListener(MultiSelectPopupPanel popup) {
		this.popup = popup;
	}

	/**
	 * This code will be executed when the OK button is clicked.
	 */
	public void actionPerformed(ActionEvent e) {
		// onConfirm runs before the commit, so overrides see the selection as it is still shown.
		popup.onConfirm();
		popup.commitValue(popup.getValue());
	}
}
