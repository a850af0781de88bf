package com.jidesoft.collapsiblepane;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JMenuItem;

/**
 * Listener for the popup menu on the overflow arrows
 */
class MenuItemSelectionListener implements ActionListener {
	MenuItemSelectionListener(CollapsibleFlags pane) {
		this.pane = pane;
	}

	public void actionPerformed(ActionEvent event) {

		JMenuItem item = (JMenuItem) event.getSource();
		int tabIndex = -1;
		for (int i = 0; i < pane.tabTitles.size(); i++) {
			if (item.getText().equals(pane.tabTitles.elementAt(i))) {
				tabIndex = i; // tabIndex is the
								// index into the
								// array of all
								// the tabs
				break;
			}
		}
		// visible holds indexes of the shown tabs; its length is the starting count of tab
		// buttons.
		int[] visible = pane.visibleIndexes();
		Insets insets = pane.getInsets();
		int width = pane.getWidth() - insets.left - insets.right;
		int numTabButtons = visible.length;
		int firstVisible = pane.firstVisibleIndex();
		// Buttons before the first visible index are scrolled away and take no height; the count
		// never drops below zero.
		if (firstVisible > 0) {
			if (numTabButtons >= firstVisible) {
				numTabButtons -= firstVisible;
			} else {
				numTabButtons = 0;
			}
		}
		// The first overflow button is laid out before its preferred height is read, and that
		// height stands in for every tab button.
		JButton overflowButton = (JButton) pane.overflowButtons().elementAt(0);
		pane.layoutButton(overflowButton);
		int overflowButtonHeight = overflowButton.getPreferredSize().height;

		// Example: height 400, insets 5 and 5, three buttons of 25, header 30, margin 4 gives 400
		// - 10 - 75 - 30 - 4 = 281.
		int height = pane.getHeight() - insets.top - insets.bottom - numTabButtons * overflowButtonHeight - pane.headerHeight() - pane.margin;
		// The size is computed first, but an unmatched title returns before any component is
		// touched.
		if (tabIndex < 0)
			return;

		// First hide all existing components in the tabs container.
		for (int i = 0; i < pane.getTabCount(); i++) {
			pane.getComponentAt(i).setVisible(false);
		}
		// Select the tab and show its component with the correct size.
		pane.setSelectedIndex(tabIndex);
		Component component = pane.getComponentAt(tabIndex);
		// The component fills the inner width and the space left above the buttons.
		component.setBounds(insets.left, insets.top, width, height);
		component.setVisible(true);

	}

	final CollapsibleFlags pane;
}
