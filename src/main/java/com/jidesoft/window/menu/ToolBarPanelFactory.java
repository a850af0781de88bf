/*
 * Supplies the containers that hold toolbar buttons, with fixed options and no large button size
 * set. When the application's UI manager reports action support, the superclass builds the
 * toolbar. Otherwise a bordered panel with flow layout is returned.
 */
package com.jidesoft.window.menu;

import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.b.a.d.c.linux.LinuxToolBar;
import com.jidesoft.swing.PartialLineBorder;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class ToolBarPanelFactory extends LinuxToolBar {

	public ToolBarPanelFactory(GUIApplication w) {
		super(w);
		setOptions(96);
		setLargeButtonSize((Dimension) null);
	}

	/**
	 * Creates properly formated JPanel to hold toolbar buttons.
	 * 
	 * @param name
	 *            the panel name
	 * @return the panel
	 */
	@Override
	public Container createToolBar(String name) {
		// This check runs on every call, so the kind of container returned can change at runtime.
		if (getApplication().getApplicationUIManager().isActionSupported())
			return super.createToolBar(name);
		// Lays out left-aligned, with a 2-pixel horizontal gap and no vertical gap.
		JPanel tbp = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		Border rightBorder = BorderFactory.createCompoundBorder(new PartialLineBorder(
				Color.lightGray, 1, 2),
				BorderFactory.createEmptyBorder(1, 1, 4, 1));
		tbp.setBorder(rightBorder);
		return tbp;
	}
}
