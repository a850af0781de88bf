/*
 * Moves the selected row of the tab order dialog's check-box list one place down. It swaps the
 * entry in the pane's shared orderNames array and rebuilds the list model from that array, so each
 * row keeps its check mark.
 */
package com.jidesoft.collapsiblepane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the move down button on the tab order dialog.
 */
class MoveDownActionListener implements ActionListener {
	MoveDownActionListener(TabOrderDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * swaps the selected item with the one below it, keeping the check marks
	 */
	public void actionPerformed(ActionEvent event) {
	int selected = dialog.pane.orderList.getSelectedIndex();
	// Returns when nothing is selected (-1) or when the last row is selected, since it has no row
	// below to swap with.
	if (selected < 0 || selected + 1 >= dialog.pane.orderNames.length) return;
	String tempName = dialog.pane.orderNames[selected];
	// The check states are read before the model is replaced, and then put back below by index.
	boolean[] sel = new boolean[dialog.pane.orderList.getModel().getSize()];
	for (int i = 0; i < sel.length; i++) {
		sel[i] = dialog.pane.orderList.getCheckBoxListSelectionModel().isSelectedIndex(i);
	}
	dialog.pane.orderNames[selected] = dialog.pane.orderNames[selected + 1];
	dialog.pane.orderNames[selected + 1] = tempName;
	// The saved flags are swapped along with the names, so each check mark follows its item: rows
	// A,B,C with B at 1 selected become A,C,B, and the selection moves to row 2.
	boolean b = sel[selected];
	sel[selected] = sel[selected + 1];
	sel[selected + 1] = b;
	dialog.pane.orderModel = dialog.createListModel(dialog.pane.orderNames);
	dialog.pane.orderList.setModel(dialog.pane.orderModel);
	dialog.pane.orderList.setSelectedIndex(selected + 1);
	dialog.pane.orderList.getCheckBoxListSelectionModel().clearSelection();
	for (int i = 0; i < sel.length; i++) {
		if (sel[i]) dialog.pane.orderList.getCheckBoxListSelectionModel().addSelectionInterval(i, i);
	}

	}

	final TabOrderDialog dialog;
}
