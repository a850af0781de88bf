/*
 * Builds the standard toolbar, its buttons and separators, switching layout on
 * StandardInstaller.usageCount. With a zero count the toolbar holds new, open, print when a
 * printer exists, a separator, cut, copy and paste; otherwise only new, open and paste. Every
 * action button is followed by a 2-pixel strut.
 */
package com.jidesoft.b.a.d.c.standard;


import com.jidesoft.application.ResourceBundleManager;
import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.ApplicationToolBarManager;
import com.jidesoft.application2.ApplicationLauncher;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public class StandardToolBar extends ApplicationToolBarManager {
	/**
	 * Size passed to JToolBar.addSeparator for each separator this class adds.
	 */
	public static final Dimension separatorSize = new Dimension(11, 1);

	public StandardToolBar(GUIApplication app2) {
		super(app2);
		// Customization is enabled only when ToolbarIcons found Open16.gif on the system class
		// path.
		setCustomizeEnabled(ToolbarIcons.isIconsLoaded());
		setOptions(8);
		setLargeButtonSize(new Dimension(54, 56));
	}

	@Override
	public AbstractButton createButton(Action a) {
		int usageCount = StandardInstaller.usageCount;
		Object selectedKey = getApplication().getApplicationUIManager();
		AbstractButton createButton;
		// The superclass builds the button only with a zero count and an action-supporting
		// launcher. Otherwise a zero count makes a toggle button when the action has a
		// SELECTED_KEY value, while a non-zero count keeps the launcher in selectedKey, so a
		// non-null launcher gives a JToggleButton.
		if (usageCount == 0 && ((ApplicationLauncher) selectedKey).isActionSupported()) {
			createButton = super.createButton(a);
		}
		else {
			if (usageCount == 0) {
				selectedKey = a.getValue(Action.SELECTED_KEY);
			}
			if (selectedKey != null) {
				createButton = new JToggleButton(a);
			} else {
				createButton = new JButton(a);
			}
		}
		// All four margins are set to zero whichever branch built the button.
		Insets inset = createButton.getInsets();
		inset.top = 0;
		inset.bottom = 0;
		inset.left = 0;
		inset.right = 0;
		createButton.setMargin(inset);
		return createButton;
	}

	@Override
	public Container[] getToolBarContainers() {
		int usageCount = StandardInstaller.usageCount;
		// the first toolbar
		Container toolBar = createToolBar(ResourceBundleManager.getBundle(GUIApplication.class, "resources").getString("ApplicationToolBarsUI.standard"));
		addActionButton(toolBar, "new");
		addActionButton(toolBar, "open");
		if (usageCount == 0) {
			if (getApplication().getPrinter() != null) {
				addActionButton(toolBar, "print");
			}
			addToolBarSeparator(toolBar);
			addActionButton(toolBar, "cut");
			addActionButton(toolBar, "copy");
		}
		addActionButton(toolBar, "paste");

		Container[] toolBars = {toolBar};
		// Application2.sharedFlag is flipped by StandardMenuBar.createEditMenu() and LinuxToolBar.getToolBarContainers(); when set, the shared
		// counter is raised, switching every usageCount check in this package.
		if (com.jidesoft.application.Application2.sharedFlag) {
			usageCount += 1;
			StandardInstaller.usageCount = usageCount;
		}
		return toolBars;
	}

	@Override
	public AbstractButton addActionButton(Container toolBarPane, String actionName) {
		AbstractButton button = super.addActionButton(toolBarPane, actionName);
		toolBarPane.add(Box.createHorizontalStrut(2));
		return button;
	}

	@Override
	public void addToolBarSeparator(Container toolBarPane) {
		Container separate = toolBarPane;
		// With a zero count a non-JToolBar pane gets no separator; with a non-zero count the pane
		// must be a JToolBar, since it is cast unconditionally.
		if (StandardInstaller.usageCount == 0) {
			if (!(separate instanceof JToolBar)) {
				return;
			}
		}
		((JToolBar) separate).addSeparator(separatorSize);
	}
}
