/*
 * Shows the pane's overflow popup menu next to pane.overflowAnchor when the overflow button fires.
 * An empty or null menu is not shown.
 */
package com.jidesoft.collapsiblepane;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;

/**
 * Listener for the menu button click for overflow menus.
 */
class OverflowMenuListener implements ActionListener {
	OverflowMenuListener(CollapsibleFlags pane) {
		this.pane = pane;
	}

	public void actionPerformed(ActionEvent event) {
		JPopupMenu menu = pane.createOverflowMenu();
		if (menu == null)
			return;
		if (menu.getComponentCount() > 0) {
			// The menu opens at the anchor's right edge and vertical middle. With tabs on TOP it
			// hangs downward; otherwise it is lifted by its own height so it opens upward. For
			// example, a 20x30 anchor and a 100-high menu give (20, -85).
			Point location = new Point(pane.overflowAnchor.getWidth(), (pane.overflowAnchor.getHeight() / 2) - ((pane.getTabPlacement() == JTabbedPane.TOP) ? 0 : menu.getPreferredSize().height));
			menu.show(pane.overflowAnchor, location.x, location.y);
		}
	}

	final CollapsibleFlags pane;
}
