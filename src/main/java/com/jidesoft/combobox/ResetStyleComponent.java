/*
 * A panel that clears its font, background and foreground to null each time its UI is updated, so
 * Swing takes them from its parent instead.
 */
package com.jidesoft.combobox;

@SuppressWarnings("serial")
class ResetStyleComponent extends javax.swing.JPanel {
	final ComboActionHost host;

	ResetStyleComponent(ComboActionHost comboActionHost) {
		super();
		this.host = comboActionHost;
	}

	@Override
	public void updateUI() {
		super.updateUI();
		// Runs after super.updateUI, replacing whatever values the look and feel just set.
		resetStyle();
	}

	private void resetStyle() {
		this.setFont(null);
		this.setBackground(null);
		this.setForeground(null);
	}
}
