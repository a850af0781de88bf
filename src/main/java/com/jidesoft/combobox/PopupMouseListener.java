package com.jidesoft.combobox;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import com.jidesoft.swing.CheckBoxList;
import com.jidesoft.swing.JideSwingUtilities;

/**
 * The mouse listener used by MultiSelectPopupPanel.
 */
public class PopupMouseListener extends TreeModelWrapper {

	final MultiSelectPopupPanel owner;

	protected PopupMouseListener(MultiSelectPopupPanel owner) {
		super(owner);
		this.owner = owner;
	}

	/**
	 * On a left double-click on the list, selects the clicked value and commits it.
	 */
	@Override
    public void mouseClicked(MouseEvent e) {
		if (e.isConsumed()) {
			return;
		}

    	// Only a left double-click commits.
    	if (e.getClickCount() != 2 || !SwingUtilities.isLeftMouseButton(e)) {
    		return;
    	}
		if (e.getSource() != owner.list) {
			return;
		}

		Object value = owner.list.getSelectedValue();
		int index = owner.list.getSelectedIndex();
		// The all entry of a check box list is never committed by double-click.
		if (JideSwingUtilities.equals(CheckBoxList.ALL_ENTRY, value)) {
			return;
		}
		// With no selection, clears the list and commits null.
		if (value == null && index < 0) {
			owner.setSelectedObject(value);
			owner.commitValue(value);
			return;
		}
		// Rows whose check box is disabled are ignored.
		if (owner.list instanceof CheckBoxList && !((CheckBoxList) owner.list).isCheckBoxEnabled(index)) {
			return;
		}

		// Wrapped in a one-element array, so the clicked value replaces any multi-selection.
		Object[] values = new Object[1];
		values[0] = value;
		owner.setSelectedObject(values);
		owner.commitValue(values);
	}

	/**
	 * Ignores releases on the list and passes all others to the super implementation.
	 */
	@Override
    public void mouseReleased(MouseEvent e) {
		if (e.isConsumed())
			return;

		// Releases on the list itself stop here; only other sources reach super.
		if (e.getSource() != owner.list) {
			super.mouseReleased(e);
			return;
		}
	}
}
