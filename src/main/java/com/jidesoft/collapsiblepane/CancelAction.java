package com.jidesoft.collapsiblepane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action for the cancel button on the order dialog.
 */
class CancelAction extends AbstractAction {
	CancelAction(TabOrderDialog dialog, String text) {
		super(text);
		this.dialog = dialog;
	}

	/**
	 * hides the dialog without applying the order
	 */
	public void actionPerformed(ActionEvent event) {
		// Only hides the dialog; orderNames is not applied, and tab order stays as it was.
		dialog.pane.orderDialog.setVisible(false);
	}

	final TabOrderDialog dialog;
}
