/*
 * Mirrors a popup list selection into a ListComboPopup's combo box once the selection settles and
 * did not come from mouse rollover. When the remembered selection is missing from a
 * DefaultComboBoxModel, the full setSelectedItem path is used. Otherwise the popup and the editor
 * are updated directly. If the value changed, a DESELECTED event is fired, then the reminder is
 * updated, then a SELECTED event is fired.
 */
package com.jidesoft.combobox;

import java.awt.event.ItemEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.jidesoft.swing.JideSwingUtilities;

class PopupListSelectionHandler implements ListSelectionListener {
	final JList list;
	final ListComboPopup popup;

	PopupListSelectionHandler(ListComboPopup popup, JList list) {
		super();
		this.popup = popup;
		this.list = list;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting()
				|| Boolean.TRUE.equals(this.list.getClientProperty("PopupPanel.selectedByMouseRollover")))
			return;
		int index = this.list.getSelectedIndex();
		if (index != -1) {
			Object item = this.popup.dataModel.getElementAt(index);
			// Compared by identity, so an equal but distinct object still goes on.
			if (this.popup.comboBox.getEditor().getItem() != item) {
				// true when the remembered selection is not part of the model
				boolean indexOf = false;
				// A null reminder, the "__UNINITIALIZED__" marker, or a model other than
				// DefaultComboBoxModel skips the lookup and leaves the flag false.
				if (this.popup.comboBox.selectedItemReminder != null
						&& this.popup.comboBox.selectedItemReminder != "__UNINITIALIZED__"
						&& this.popup.dataModel instanceof DefaultComboBoxModel) {
					final DefaultComboBoxModel model = (DefaultComboBoxModel) this.popup.dataModel;
					final int indexOf2 = model.getIndexOf(this.popup.comboBox.selectedItemReminder);
					// getIndexOf returns -1 for an absent item, so a reminder of "X" that is not
					// in the model sets the flag.
					indexOf = (indexOf2 < 0);
				}

				if (!indexOf) {
					Object fromItem = this.popup.getSelectedObject();
					// The old value is read before setSelectedObject replaces it, so the events
					// carry the right old value.
					boolean b = !JideSwingUtilities.equals(fromItem, item);
					this.popup.setSelectedObject(item, false);
					this.popup.comboBox.getEditor().setItem(item);
					if (b) {
						// 701 is ItemEvent.ITEM_STATE_CHANGED; the reminder is updated between the
						// two events, so SELECTED listeners see the new value remembered.
						this.popup.comboBox.fireItemStateChanged(
								new ItemEvent(this.popup.comboBox, 701, fromItem, ItemEvent.DESELECTED));
						this.popup.comboBox.updateSelectedItemReminder(item);
						this.popup.comboBox.fireItemStateChanged(
								new ItemEvent(this.popup.comboBox, 701, item, ItemEvent.SELECTED));
					}

					// The editor text is selected after every direct update, even one with no
					// value change.
					this.popup.comboBox.getEditor().selectAll();
				}

				// setSelectedItem is used instead of the direct updates.
				if (indexOf)
					this.popup.comboBox.setSelectedItem(item);
			}
		}
	}

}
