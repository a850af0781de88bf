/*
 * Moves the selected row of the tab order dialog's check-box list one place up. It swaps the names
 * in the pane's orderNames array, rebuilds the model from that array and restores every check mark
 * on its moved item.
 */
package com.jidesoft.collapsiblepane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the move up button on the tab order dialog.
 */
class MoveUpActionListener implements ActionListener {
	MoveUpActionListener(TabOrderDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * swaps the selected item with the one above it, keeping the check marks
	 */
	public void actionPerformed(ActionEvent event) {
	int selected = dialog.pane.orderList.getSelectedIndex();
	// Row 0 has nothing above it, and -1 means no row is selected, so neither case changes
	// anything.
	if (selected <= 0) return;
	String tempName = dialog.pane.orderNames[selected];
	boolean[] sel = new boolean[dialog.pane.orderList.getModel().getSize()];
	for (int i = 0; i < sel.length; i++) {
		sel[i] = dialog.pane.orderList.getCheckBoxListSelectionModel().isSelectedIndex(i);
	}
	dialog.pane.orderNames[selected] = dialog.pane.orderNames[selected - 1];
	dialog.pane.orderNames[selected - 1] = tempName;
	// The flags are swapped in step with the names: rows A,B,C with C at 2 selected become A,C,B,
	// and the selection follows to row 1.
	boolean b = sel[selected];
	sel[selected] = sel[selected - 1];
	sel[selected - 1] = b;
	dialog.pane.orderModel = dialog.createListModel(dialog.pane.orderNames);
	dialog.pane.orderList.setModel(dialog.pane.orderModel);
	dialog.pane.orderList.setSelectedIndex(selected - 1);
	dialog.pane.orderList.getCheckBoxListSelectionModel().clearSelection();
	for (int i = 0; i < sel.length; i++) {
		if (sel[i]) dialog.pane.orderList.getCheckBoxListSelectionModel().addSelectionInterval(i, i);
	}

	}

	final TabOrderDialog dialog;
}
