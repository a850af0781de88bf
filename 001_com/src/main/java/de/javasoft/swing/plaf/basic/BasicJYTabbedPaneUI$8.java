package de.javasoft.swing.plaf.basic;

import de.javasoft.swing.JYTabbedPane;
import de.javasoft.swing.plaf.jytabbedpane.Tab;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * Empty border that reserves a gap on one side of a tab component, next to the close button.
 */
class BasicJYTabbedPaneUI$8 implements Border {

	final BasicJYTabbedPaneUI ui;
	
	BasicJYTabbedPaneUI$8(BasicJYTabbedPaneUI ui) {
		this.ui = ui;
	}

	//------------------------------------------------------------------------
	// Implementation of interface Border
	//------------------------------------------------------------------------
	public boolean isBorderOpaque() {
		return false;
	}

	public Insets getBorderInsets(Component c) {
		// A new Insets object is returned on each call. It stays all zero when the tab's close
		// button is hidden.
		final Insets insets = new Insets(0, 0, 0, 0);
		final Container parent = c.getParent();
		// The owning tab is the component's grandparent. Without a parent, the gap is always
		// applied.
		final Tab tab = parent == null ? null : (Tab)parent.getParent();
		if(tab == null || tab.getCloseButton().isVisible()) {
			int tabPlacement = ui.tabPane.getTabPlacement();
			// With rotation off, every placement except BOTTOM is handled as TOP, so the LEFT and
			// RIGHT gaps only apply to rotated tabs.
			if(!((JYTabbedPane)ui.tabPane).getTabRotationEnabled() && tabPlacement != SwingConstants.BOTTOM) {
				tabPlacement = SwingConstants.TOP;
			}
			// Reversed placement puts the gap on the opposite side. Example: TOP, left-to-right,
			// gap 4 gives right=4 normally and left=4 when reversed.
			if(ui.reversedCloseButtonPlacement) {
				//reversed positioning of close button
				if(tabPlacement == SwingConstants.LEFT) {
					//vertical gap on bottom
					insets.bottom = ui.closeButtonGap;			
				} else if(tabPlacement == SwingConstants.RIGHT) {
					insets.top = ui.closeButtonGap;
				} else if(c.getComponentOrientation().isLeftToRight()) {
					//horizontal gap on left (normal tab placement)
					insets.left = ui.closeButtonGap;
				} else {
					insets.right = ui.closeButtonGap;
				}
			} else { //normal behavior
				if(tabPlacement == SwingConstants.LEFT) {
					//vertical gap on top
					insets.top = ui.closeButtonGap;			
				} else if(tabPlacement == SwingConstants.RIGHT) {
					insets.bottom = ui.closeButtonGap;
				} else if(c.getComponentOrientation().isLeftToRight()) {
					//horizontal gap on right (normal tab placement)
					insets.right = ui.closeButtonGap;
				} else {
					insets.left = ui.closeButtonGap;
				}
			}
		}
		return insets;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
	}

  }
