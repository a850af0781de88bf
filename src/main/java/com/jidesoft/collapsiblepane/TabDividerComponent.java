/*
 * Paints a divider for the pane across its full bounds with the pane's tabPainter: first a
 * vertical divider background, then a gripper centred over it.
 */
package com.jidesoft.collapsiblepane;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.UIResource;

/**
 * Paints a divider background with a gripper.
 */
class TabDividerComponent extends JComponent implements UIResource {
	public TabDividerComponent(CollapsibleFlags pane) {
		this.pane = pane;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Rectangle r = new Rectangle(0, 0, getWidth(), getHeight());

		// The background goes first so that the gripper drawn next stays on top of it.
		pane.tabPainter.paintDividerBackground(this, g, r, SwingConstants.VERTICAL, 0);
		pane.tabPainter.paintGripper(this, g, r, SwingConstants.VERTICAL, SwingConstants.CENTER);
	}

	final CollapsibleFlags pane;
}
