/*
 * A Swing action that shows the host's popup panel each time it is performed; the event is not
 * read.
 */
package com.jidesoft.combobox;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ShowPopupAction extends AbstractAction {
	final ComboActionHost host;

	ShowPopupAction(ComboActionHost comboActionHost) {
		super();
		this.host = comboActionHost;
	}

	public void actionPerformed(ActionEvent e) {
		this.host.showPopupPanel();
	}
}
