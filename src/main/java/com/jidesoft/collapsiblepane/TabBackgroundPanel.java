/*
 * Fills its whole area with the pane's tabPainter button background. It is marked as UIResource,
 * the Swing marker for parts installed by the look and feel.
 */
package com.jidesoft.collapsiblepane;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.plaf.UIResource;

/** panel for painting the background */
class TabBackgroundPanel extends JPanel implements UIResource {
		TabBackgroundPanel(CollapsibleFlags pane) {
		this.pane = pane;
		}

		@Override
		protected void paintComponent(Graphics g) {
			Rectangle r = new Rectangle(0, 0, getWidth(), getHeight());
			// The zero and false arguments are passed to the painter unchanged.
			pane.tabPainter.paintButtonBackground(this, g, r, 0, 0, false);
		}

		final CollapsibleFlags pane;
	}
