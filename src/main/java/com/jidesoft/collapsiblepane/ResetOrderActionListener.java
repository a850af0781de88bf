package com.jidesoft.collapsiblepane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the reset order button on the tab order dialog.
 */
class ResetOrderActionListener implements ActionListener {
	ResetOrderActionListener(TabOrderDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * restores the original tab order and the visible check marks
	 */
	public void actionPerformed(ActionEvent event) {
	// Names and model are both rebuilt from tabTitles, so moves not yet applied are dropped.
	dialog.pane.orderNames = dialog.pane.toArray(dialog.pane.tabTitles);
	dialog.pane.orderModel = dialog.createListModel(dialog.pane.tabTitles);
	dialog.pane.orderList.setModel(dialog.pane.orderModel);
	// Check marks go back to the buttons' current visibility.
	dialog.selectVisibleItems(dialog.pane.orderList);
	}

	final TabOrderDialog dialog;
}
