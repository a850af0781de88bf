/*
 * On a double click in the editor's text field, steps the ListComboBox to its next item. This
 * happens only while the editor is enabled, the combo's button is visible and
 * toggle-on-double-click is on.
 */
package com.jidesoft.combobox;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DoubleClickToggleListener extends MouseAdapter {
	final ListComboBox comboBox;
	final ClickableEditorSizer editorSizer;

	DoubleClickToggleListener(ClickableEditorSizer clickableEditorSizer, ListComboBox comboBox) {
		super();
		this.editorSizer = clickableEditorSizer;
		this.comboBox = comboBox;
	}

	@Override
	public void mouseClicked(MouseEvent mouseEvent) {
		// getClickCount must be exactly 2, so single and triple clicks do nothing.
		if (!this.editorSizer.isEnabled() || !this.editorSizer.listComboBox.isButtonVisible()
				|| mouseEvent.getClickCount() != 2)
			return;
		// a double click moves on to the next item, as the down key would
		if (this.editorSizer.listComboBox.isToggleValueOnDoubleClick())
			this.editorSizer.listComboBox.navigateTo(this.editorSizer, 40);
	}
}
