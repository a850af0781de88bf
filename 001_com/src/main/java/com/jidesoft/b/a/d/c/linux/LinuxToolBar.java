package com.jidesoft.b.a.d.c.linux;


import com.jidesoft.application.ResourceBundleManager;
import com.jidesoft.app.core.desktop.Application2;
import com.jidesoft.application2.ApplicationToolBarManager;
import com.jidesoft.icons.IconsFactory;
import com.jidesoft.swing.JideButton;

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

	public LinuxToolBar(Application2 app2) {
		super(app2);
		a(true);
	}

	@Override
	public void a(Container toolBarPane) {
		boolean displayColor = LinuxInstaller.displayColor;
		// The image separator goes on a JToolBar, or on a JPanel while displayColor is false; with
		// displayColor true the superclass separator is added after the image too.
		if ((toolBarPane instanceof JToolBar) || (!displayColor && toolBarPane instanceof JPanel)) {
			String iconPath = "images/separator.png";
			if (a(32)) {
				iconPath = "images/separator_large.png";
			}

			toolBarPane.add(new JLabel(IconsFactory.getImageIcon(getClass(), iconPath)));
			if (displayColor) {
				super.a(toolBarPane);
			}
		}
		else {
			super.a(toolBarPane);
		}
		// Each call while A.t_2 is set flips displayColor, so successive separators alternate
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
	public AbstractButton a(Action a) {
		boolean displayColor = LinuxInstaller.displayColor;
		// Custom buttons are built only while displayColor is false and o() is false; otherwise
		// the superclass builds them.
		if (!displayColor && !getApplication().getApplicationUIManager().o()) {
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
				button = new JideButton(a);
			}
			else {
				button = new JideButton(a);
			}
			a(button);
			// 4 pixels of padding on each side and a 2-pixel icon-text gap.
			button.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
			button.setIconTextGap(2);
			return button;
		}
		return super.a(a);
	}

	/**
	 * @return a array of containers that contains JToolBar or its subclass.
	 */
	@Override
	public Container[] b() {
		boolean displayColor = LinuxInstaller.displayColor;
		Container toolBar = a(ResourceBundleManager.getBundle(Application2.class, "resources").getString("ApplicationToolBarsUI.standard"));
		a(toolBar, "new");
		a(toolBar, "open");
		// Print needs a printer; print, the separator, cut and copy appear only while displayColor
		// is false.
		if (!displayColor) {
			if (getApplication().getPrinter() != null) {
				a(toolBar, "print");
			}
			a(toolBar);
			a(toolBar, "cut");
			a(toolBar, "copy");
		}
		a(toolBar, "paste");

		Container[] toolBars = { toolBar };
		// Flipping A.t_2 here affects StandardToolBar's counter and this class's separators.
		if (displayColor) {
			com.jidesoft.application.Application2.sharedFlag = !com.jidesoft.application.Application2.sharedFlag;
		}
		return toolBars;
	}
}
