/*
 * A JideButton whose preferred size is always decided by its ComboActionHost, through
 * getButtonPreferredSize(this).
 */
package com.jidesoft.combobox;

import com.jidesoft.swing.JideButton;

import java.awt.Dimension;

@SuppressWarnings("serial")
class ComboSizedButton extends JideButton {
	final ComboActionHost host;

	ComboSizedButton(ComboActionHost comboActionHost, String text) {
		super(text);
		this.host = comboActionHost;
	}

	@Override
	public Dimension getPreferredSize() {
		return this.host.getButtonPreferredSize(this);
	}
}
