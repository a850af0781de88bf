package com.jidesoft.b.a.d.c.linux;


import com.jidesoft.application.ResourceBundleManager;
import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.ApplicationToolBarManager;
import com.jidesoft.icons.IconsFactory;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideToggleButton;

import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public class LinuxToolBar extends ApplicationToolBarManager {

	public LinuxToolBar(GUIApplication app2) {
		super(app2);
		setCustomizeEnabled(true);
	}

	@Override
	public void addToolBarSeparator(Container toolBarPane) {
		boolean displayColor = LinuxInstaller.displayColor;
		// The image separator goes on a JToolBar, or on a JPanel while displayColor is false; with
		// displayColor true the superclass separator is added after the image too.
		if ((toolBarPane instanceof JToolBar) || (!displayColor && toolBarPane instanceof JPanel)) {
			String iconPath = "images/separator.png";
			if (isOptionSet(32)) {
				iconPath = "images/separator_large.png";
			}

			toolBarPane.add(new JLabel(IconsFactory.getImageIcon(getClass(), iconPath)));
			if (displayColor) {
				super.addToolBarSeparator(toolBarPane);
			}
		}
		else {
			super.addToolBarSeparator(toolBarPane);
		}
		// Each call while Application2.sharedFlag is set flips displayColor, so successive separators alternate
		// branches.
		if (com.jidesoft.application.Application2.sharedFlag) {
			LinuxInstaller.displayColor = !displayColor;
		}
	}

	/**
	 * Creates a button for the given action.
	 *
	 * @param a the action to be used in the created button
	 * @return a button created with the provided action.
	 */
	@Override
	public AbstractButton createButton(Action a) {
		boolean displayColor = LinuxInstaller.displayColor;
		// Custom buttons are built only while displayColor is false and isActionSupported() is false; otherwise
		// the superclass builds them.
		if (!displayColor && !getApplication().getApplicationUIManager().isActionSupported()) {
			String str = System.getProperty("java.version");
			AbstractButton button;
			// On a "1.4.2" runtime plain Swing buttons are used; the key "SwingSelectedKey" equals
			// Action.SELECTED_KEY.
			if (str.startsWith("1.4.2")) {
				if (a.getValue("SwingSelectedKey") != null) {
					button = new JToggleButton(a);
				}
				else {
					button = new JButton(a);
				}
			}
			else if (a.getValue("SwingSelectedKey") != null) {
				button = new JideToggleButton(a);
			}
			else {
				button = new JideButton(a);
			}
			configureButton(button);
			// 4 pixels of padding on each side and a 2-pixel icon-text gap.
			button.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
			button.setIconTextGap(2);
			return button;
		}
		return super.createButton(a);
	}

	/**
	 * @return a array of containers that contains JToolBar or its subclass.
	 */
	@Override
	public Container[] getToolBarContainers() {
		boolean displayColor = LinuxInstaller.displayColor;
		Container toolBar = createToolBar(ResourceBundleManager.getBundle(GUIApplication.class, "resources").getString("ApplicationToolBarsUI.standard"));
		addActionButton(toolBar, "new");
		addActionButton(toolBar, "open");
		// Print needs a printer; print, the separator, cut and copy appear only while displayColor
		// is false.
		if (!displayColor) {
			if (getApplication().getPrinter() != null) {
				addActionButton(toolBar, "print");
			}
			addToolBarSeparator(toolBar);
			addActionButton(toolBar, "cut");
			addActionButton(toolBar, "copy");
		}
		addActionButton(toolBar, "paste");

		Container[] toolBars = { toolBar };
		// Flipping Application2.sharedFlag here affects StandardToolBar's counter and this class's separators.
		if (displayColor) {
			com.jidesoft.application.Application2.sharedFlag = !com.jidesoft.application.Application2.sharedFlag;
		}
		return toolBars;
	}
}
