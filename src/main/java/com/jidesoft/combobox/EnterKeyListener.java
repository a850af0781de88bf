/*
 * Commits the host's value on a key press whose character is 10, the line feed that Enter
 * produces.
 */
package com.jidesoft.combobox;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyListener extends KeyAdapter {
	final ComboActionHost host;

	EnterKeyListener(ComboActionHost comboActionHost) {
		super();
		this.host = comboActionHost;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// Other keys are ignored.
		if (e.getKeyChar() == 10) {
			this.host.commitValue();
		}
	}
}
