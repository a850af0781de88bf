/*
 * Builds the popup dialog for reordering tabs and choosing which are shown. createContent fills a
 * check-box list from pane.tabTitles and checks the rows whose tab buttons are visible. It also
 * copies the titles into pane.orderNames. The move and reset listeners then edit that array
 * together with pane.orderModel and pane.orderList, and OK applies orderNames to the pane. The
 * list, model, array and move buttons all live on the pane, so createContent must run before any
 * of those listeners fire.
 */
package com.jidesoft.collapsiblepane;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PopupDialog;
import com.jidesoft.swing.CheckBoxList;
import com.jidesoft.swing.PartialEtchedBorder;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.JideTitledBorder;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

/**
 * Dialog class for the order dialog.
 */
public class TabOrderDialog extends PopupDialog {

	public TabOrderDialog(CollapsibleFlags pane, Frame parent, String headerText) {
		super(parent, headerText);
		this.pane = pane;
	}

	public TabOrderDialog(CollapsibleFlags pane, Dialog parent, String headerText) {
		super(parent, headerText);
		this.pane = pane;
	}

	private ButtonPanel createOptionButtons() {
		ButtonPanel panel = new ButtonPanel(1);

		// The move buttons are stored on the pane so that other listeners can reach them. Each
		// mnemonic is the first character of its localized string.
		pane.moveUpButton = new JButton(pane.getString("OutlookTabbedPane.option.moveUp"));
		pane.moveUpButton.setMnemonic(pane.getString("OutlookTabbedPane.option.moveUp.mnemonic").charAt(0));
		pane.moveDownButton = new JButton(pane.getString("OutlookTabbedPane.option.moveDown"));
		pane.moveDownButton.setMnemonic(pane.getString("OutlookTabbedPane.option.moveDown.mnemonic").charAt(0));
		JButton resetButton = new JButton(pane.getString("OutlookTabbedPane.option.reset"));
		resetButton.setMnemonic(pane.getString("OutlookTabbedPane.option.reset.mnemonic").charAt(0));

		panel.addButton(pane.moveUpButton);
		panel.addButton(pane.moveDownButton);
		panel.addButton(resetButton);
		// the first item starts selected, so it cannot move up yet
		pane.moveUpButton.setEnabled(false);

		// All three listeners get this dialog, and through it they reach the pane's orderList and
		// orderNames.
		pane.moveUpButton.addActionListener(new MoveUpActionListener(this));
		pane.moveDownButton.addActionListener(new MoveDownActionListener(this));
		resetButton.addActionListener(new ResetOrderActionListener(this));

		return panel;
	}

	@Override
	public ButtonPanel createButtons() {
		ButtonPanel p = new ButtonPanel();
		p.setBorder(BorderFactory.createEmptyBorder(0, 10, 6, 10));

		// OK applies pane.orderNames through applyOrder; Cancel only hides the dialog.
		Action okAction = new OkAction(this, JideSwingUtilities.getOKString(pane.getLocale()));
		Action cancelAction = new CancelAction(this, JideSwingUtilities.getCancelString(pane.getLocale()));
		JButton okButton = new JButton(okAction);
		p.addButton(okButton, "AFFIRMATIVE");
		JButton cancelButton = new JButton(cancelAction);
		p.addButton(cancelButton, "CANCEL");
		// Registers the two actions as the dialog's cancel and default actions. Making OK the root
		// pane's default button lets Enter confirm.
		setCancelAction(cancelAction);
		setDefaultAction(okAction);
		getRootPane().setDefaultButton(okButton);
		return p;
	}

	/**
	 * Checks row i exactly when tab button i is visible, so list rows must line up with
	 * pane.tabButtons by position. This holds for the original tabTitles order used at creation
	 * and on reset.
	 */
	protected void selectVisibleItems(CheckBoxList list) {
		// Clearing first drops checks from the previous model, so only visible tabs end up
		// checked.
		list.getCheckBoxListSelectionModel().clearSelection();
		for (int i = 0; i < list.getModel().getSize(); i++) {
			if (((AbstractButton) pane.tabButtons.elementAt(i)).isVisible()) {
				list.getCheckBoxListSelectionModel().addSelectionInterval(i, i);
			}
		}
	}

	/**
	 * Copies each element into a new DefaultListModel. Every element must be a String, or the cast
	 * in the loop fails.
	 */
	protected ListModel createListModel(Vector v) {
		DefaultListModel model = new DefaultListModel();
		for (String element : (Vector<String>) v) {
			model.addElement(element);
		}
		return model;
	}

	/**
	 * Builds the model from the orderNames working array; the move listeners call it after each
	 * swap.
	 */
	protected ListModel createListModel(String[] s) {
		DefaultListModel model = new DefaultListModel();
		for (String element : s) {
			model.addElement(element);
		}
		return model;
	}

	@Override
	public JComponent createHeader() {
		// Returns null, so the dialog supplies no header component.
		return null;
	}

	@Override
	public JComponent createContent() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(12, 12));
		// An outer empty border pads a titled, partly etched frame around the list and buttons.
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 6, 6, 6), new JideTitledBorder(new PartialEtchedBorder(1, 1), pane.getString("OutlookTabbedPane.display"))));

		// Places the move up, move down and reset column at the line end of the list.
		panel.add(createOptionButtons(), BorderLayout.AFTER_LINE_ENDS);

		pane.orderModel = createListModel(pane.tabTitles);

		pane.orderList = new TabOrderList(this, pane.orderModel);

		pane.orderList.setVisibleRowCount(8);
		// Single selection keeps the move buttons acting on exactly one row.
		pane.orderList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		pane.orderList.getSelectionModel().addListSelectionListener(new OrderSelectionListener(this));
		// Check marks are set before the first row is selected, and the selection is separate from
		// the checks.
		selectVisibleItems(pane.orderList);
		pane.orderList.setSelectedIndex(0);
		JScrollPane scrollPane = new JScrollPane(pane.orderList);
		panel.add(scrollPane);
		// orderNames starts as a copy of the titles. The dialog's buttons work on this copy until
		// OK applies it.
		pane.orderNames = pane.toArray(pane.tabTitles);
		return panel;
	}

	final CollapsibleFlags pane;
}
