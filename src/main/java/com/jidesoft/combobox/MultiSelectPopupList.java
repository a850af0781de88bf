/*
 * A popup list for a multi-select panel whose mouse events all go to dispatchMouseEvent and skip
 * the default JList handling.
 */
package com.jidesoft.combobox;

import java.awt.event.MouseEvent;

import javax.swing.ListModel;

class MultiSelectPopupList extends PopupList {

	final MultiSelectPopupPanel owner;

	MultiSelectPopupList(MultiSelectPopupPanel owner, ListModel model) {
		super(owner, model);
		this.owner = owner;
	}

	@Override
	public void processMouseEvent(MouseEvent e) {
		dispatchMouseEvent(e);
	}
}
