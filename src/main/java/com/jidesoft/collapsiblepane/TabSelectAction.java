package com.jidesoft.collapsiblepane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * The action of the tab buttons; selects the tab of the pressed button.
 */
class TabSelectAction extends AbstractAction {
	public TabSelectAction(CollapsibleFlags pane, String name, Icon icon) {
		super(name, icon);
		this.pane = pane;
	}

	public void actionPerformed(ActionEvent event) {
		// The source must be one of the tab buttons; its position in tabButtons is the tab index.
		int tabIndex = pane.tabButtons.indexOf(event.getSource());

		if (tabIndex == -1)
			return;
		// Pressing the already selected tab does nothing.
		if (pane.getSelectedIndex() == tabIndex)
			return;
		pane.setSelectedIndex(tabIndex);

	}

	final CollapsibleFlags pane;
}
