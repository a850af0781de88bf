/*
 * Keeps a BooleanListComboBox in step with its popup list. Once a selection settles, and unless it
 * came from mouse rollover, the model element at the selected row becomes the combo's selected
 * item, but only when it differs from what the editor already holds.
 */
package com.jidesoft.combobox;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.jidesoft.swing.JideSwingUtilities;

class ListSelectionSyncListener implements ListSelectionListener {
	final JList list;
	final PopupListFactory factory;

	ListSelectionSyncListener(PopupListFactory listFactory, JList list) {
		super();
		this.factory = listFactory;
		this.list = list;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting()
				|| Boolean.TRUE.equals(this.list.getClientProperty("PopupPanel.selectedByMouseRollover")))
			return;
		int index = this.list.getSelectedIndex();
		// -1 means no row is selected, and nothing is changed.
		if (index != -1) {
			Object newSelection = this.factory.model.getElementAt(index);
			// The check is against the editor's item, so reselecting the shown value fires
			// nothing.
			if (!JideSwingUtilities.equals(this.factory.comboBox.getEditor().getItem(), newSelection))
				this.factory.comboBox.setSelectedItem(newSelection, false);
		}
	}

}
