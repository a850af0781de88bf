/*
 * Mirrors the popup list's selection into the combo box editor, but only when the combo box
 * updates on change and the selection did not come from mouse rollover.
 */
package com.jidesoft.combobox;

import javax.swing.ComboBoxEditor;
import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class EditorSyncListener implements ListSelectionListener {
	final JList list;
	final MultiSelectListComboBox comboBox;

	EditorSyncListener(MultiSelectListComboBox comboBox, JList list) {
		this.comboBox = comboBox;
		this.list = list;
	}

	public void valueChanged(ListSelectionEvent e) {
		// Intermediate events are skipped so the editor changes once per finished selection
		// change.
		if (e.getValueIsAdjusting()) {
			return;
		}

		if (!comboBox.isUpdateOnChange()) {
			return;
		}
		if (!Boolean.TRUE.equals(list.getClientProperty("PopupPanel.selectedByMouseRollover"))) {
			Object[] selectedValues = list.getSelectedValues();
			Object selectedValue = comboBox.convertArrayType(selectedValues);
			if (selectedValue == null) {
				return;
			}
			ComboBoxEditor editor = comboBox.getEditor();
			Object item = editor.getItem();
			// This is an identity check, so the editor is reset and its text selected only when it
			// holds a different object.
			if (item != selectedValue) {
				comboBox.getEditor().setItem(selectedValue);
				comboBox.getEditor().selectAll();
			}
		}
	}
}
