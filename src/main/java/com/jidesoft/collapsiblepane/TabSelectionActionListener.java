/*
 * Toggles the visibility of the tab whose title equals the event's action command.
 */
package com.jidesoft.collapsiblepane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the tab menu selection
 */
class TabSelectionActionListener implements ActionListener {
	TabSelectionActionListener(CollapsibleFlags pane) {
		this.pane = pane;
	}

	public void actionPerformed(ActionEvent event) {

		String tabVisibleString = event.getActionCommand();

		int tabIndex = -1;

		// Stops at the first matching title, so when titles are duplicated only the earliest tab
		// is toggled.
		for (int i = 0; i < pane.tabTitles.size(); i++) {
			String tabText = (String) pane.tabTitles.elementAt(i);
			if (tabText.equals(tabVisibleString)) {
				tabIndex = i;
				break;
			}
		}

		pane.setTabVisible(tabIndex, !pane.isTabVisible(tabIndex));
	}

	final CollapsibleFlags pane;
}
