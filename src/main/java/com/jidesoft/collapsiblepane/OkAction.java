package com.jidesoft.collapsiblepane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action for the OK button on the order dialog.
 */
class OkAction extends AbstractAction {
	OkAction(TabOrderDialog dialog, String text) {
		super(text);
		this.dialog = dialog;
	}

	/**
	 * applies the new order and hides the dialog
	 */
	public void actionPerformed(ActionEvent event) {
		// The working order is applied before the dialog hides; cancel skips this step.
		CollapsibleFlags.applyOrder(dialog.pane, dialog.pane.orderNames, true);
		dialog.pane.orderDialog.setVisible(false);
	}

	final TabOrderDialog dialog;
}
