/*
 * Commits the popup panel's current value, which for this panel is its selected values array.
 */
package com.jidesoft.combobox;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SelectAction extends AbstractAction {

	final MultiSelectPopupPanel popup;

	SelectAction(MultiSelectPopupPanel popup) {
		this.popup = popup;
	}

	public void actionPerformed(ActionEvent e) {
		popup.commitValue(popup.getValue());
	}

}
