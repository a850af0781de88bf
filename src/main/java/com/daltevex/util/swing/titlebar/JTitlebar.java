/*
 * Shows an Action's name as a centred, white-on-blue label and keeps the text in step with the
 * action.
 */
package com.daltevex.util.swing.titlebar;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JLabel;

public class JTitlebar extends JLabel {

	public JTitlebar(final Action action) {
		// Any property change resets the text, not just a name change; the NAME value must be
		// non-null.
		action.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				updateTitle(action);
			}
		});
		updateTitle(action);
		setHorizontalAlignment(JLabel.CENTER);
	}

	@Override
	public void updateUI() {
		// JLabel's constructor also calls updateUI, so these colors apply at construction and
		// again after each look-and-feel change.
		super.updateUI();
		setOpaque(true);
		setForeground(new Color(255, 255, 255));
		setBackground(new Color(0, 128, 178));
	}

	private void updateTitle(Action action) {
		setText(action.getValue(Action.NAME).toString());
	}

}
