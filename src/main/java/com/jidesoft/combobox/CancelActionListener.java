package com.jidesoft.combobox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener {

	final MultiSelectPopupPanel popup;

	CancelActionListener(MultiSelectPopupPanel popup) {
		this.popup = popup;
	}

	/**
	 * This code will be executed when the Cancel button is clicked.
	 */
	public void actionPerformed(ActionEvent e) {
		// Commits getLastValue() rather than the current list selection.
		popup.commitValue(popup.getLastValue());
	}
}
