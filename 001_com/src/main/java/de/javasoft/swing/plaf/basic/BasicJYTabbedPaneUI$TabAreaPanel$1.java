package de.javasoft.swing.plaf.basic;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

class BasicJYTabbedPaneUI$TabAreaPanel$1 implements Border {
	final BasicJYTabbedPaneUI$TabAreaPanel panel;
	
	BasicJYTabbedPaneUI$TabAreaPanel$1(BasicJYTabbedPaneUI$TabAreaPanel tabAreaPanel) {
		this.panel = tabAreaPanel;
	}

	public void paintBorder(Component c, Graphics g, int x, int y,
			int width, int height) {
	}
	
	public Insets getBorderInsets(Component c) {
		// Insets are computed on each call, so placement changes apply without replacing the
		// border. It paints nothing.
		return panel.ui.getTabAreaPanelInsets(panel.ui.getTabAreaPanelInsets(), panel.ui.tabPane.getTabPlacement(),
				true);
	}

	public boolean isBorderOpaque() {
		return false;
	}
}
