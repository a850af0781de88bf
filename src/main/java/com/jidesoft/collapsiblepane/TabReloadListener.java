/*
 * Passes any action event on to pane.reload(), so the button or menu item it is attached to
 * reloads the pane.
 */
package com.jidesoft.collapsiblepane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that reloads the pane.
 */
class TabReloadListener implements ActionListener {
	TabReloadListener(CollapsibleFlags pane) {
		this.pane = pane;
	}

	public void actionPerformed(ActionEvent event) {
		pane.reload();
	}

	final CollapsibleFlags pane;
}
