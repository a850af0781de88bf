/*
 * A Swing action that toggles the host's popup panel, opening or closing it, each time it is
 * performed; the event is not read.
 */
package com.jidesoft.combobox;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class TogglePopupAction extends AbstractAction {
	final ComboActionHost host;

	TogglePopupAction(ComboActionHost comboActionHost) {
		super();
		this.host = comboActionHost;
	}

	public void actionPerformed(ActionEvent e) {
		this.host.togglePopupPanel();
	}
}
