/*
 * A Swing action that hides the host's popup panel each time it is performed; the event itself is
 * not read.
 */
package com.jidesoft.combobox;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HidePopupAction extends AbstractAction {
	final ComboActionHost host;

	HidePopupAction(ComboActionHost comboActionHost) {
		super();
		this.host = comboActionHost;
	}

	public void actionPerformed(ActionEvent e) {
		this.host.hidePopupPanel();
	}
}
