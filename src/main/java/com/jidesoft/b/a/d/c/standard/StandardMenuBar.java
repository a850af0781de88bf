/*
 * Builds the menu bar, adding fixed sections to the Edit, Window and Help menus through named
 * MenuGroupManager groups chained in order. Each builder method first reads
 * StandardInstaller.usageCount: zero keeps the default layout and applies icon placeholders only
 * under the cross-platform look and feel, while a non-zero count applies them unconditionally.
 * createWindowMenu fills the window-activation group that onApplicationUIManagerChanged registers.
 */
package com.jidesoft.b.a.d.c.standard;


import com.jidesoft.application.ResourceBundleManager;
import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.MenuGroup;
import com.jidesoft.application2.MenuGroupManager;
import com.jidesoft.application2.ApplicationActionManager;
import com.jidesoft.app.dialog.MacOSMenuBuilder;
import com.jidesoft.application2.ApplicationMenuBuilder;
import com.jidesoft.application2.ApplicationLauncher;
import com.jidesoft.application2.ButtonMenu;
import com.jidesoft.utils.SystemInfo;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.UIManager;

public class StandardMenuBar extends ApplicationMenuBuilder {

	public StandardMenuBar(GUIApplication app2) {
		super(app2);
		setActive(true);
		setSwingSelectedKey(true);
		setMultipleWindows(true);
	}

	@Override
	public void onApplicationUIManagerChanged(ApplicationLauncher applicationUIManager) {
		// Registers the group that createWindowMenu later looks up under the same key to hold the
		// window-activation ButtonMenu.
		addMenuGroup("windowMenu.activate", new ApplicationActionManager(this));
	}

	/**
	 * Returns true if the cross platform Look&Feel is used.
	 */
	public boolean isCrossPlatformLookAndFeel() {
		// Compares class names, so a subclass of the cross-platform look and feel counts as not
		// cross-platform.
		return UIManager.getCrossPlatformLookAndFeelClassName().equals(UIManager.getLookAndFeel().getClass().getName());
	}

	@Override
	public boolean isCustomMenuBar() {
		// With usageCount zero the result is true only when the cross-platform look and feel is
		// active and isSwingSelectedKey() is true. With a non-zero count it is just
		// isCrossPlatformLookAndFeel(). Example: count 2 under the cross-platform look and feel
		// gives true whatever isSwingSelectedKey() returns.
		int usageCount = StandardInstaller.usageCount;
		boolean windows = isCrossPlatformLookAndFeel();
		if (usageCount == 0) {
			if (!windows) {
				return false;
			}
			windows = isSwingSelectedKey();
		}
		if (usageCount != 0) {
			return windows;
		}
		if (windows) {
			return true;
		}
		windows = false;
		return windows;
	}

	@Override
	public JMenuBar buildMenuBar() {
		if (SystemInfo.isMacOSX()) {
			// Runs only on macOS, before the superclass builds the bar.
			MacOSMenuBuilder.installNativeSupport(getApplication());
		}
		return super.buildMenuBar();
	}

	/**
	 * Creates the "Edit" menu sections.
	 */
	@Override
	public JMenu createEditMenu() {
		int usageCount = StandardInstaller.usageCount;
		JMenu editMenu = createMenu("editMenu", ResourceBundleManager.getBundle(GUIApplication.class, "resources").getString("EditMenu.text"));
		// The mnemonic is the first character of the localized EditMenu.mnemonic string, so that
		// string must not be empty.
		editMenu.setMnemonic(ResourceBundleManager.getFormattedString(GUIApplication.class, "EditMenu.mnemonic", "resources", (Object) null).charAt(0));

		MenuGroupManager group = getMenuGroup("editMenu.undo");
		// Each section after the first gets the previous MenuGroup, chaining undo, edit, editspecial and
		// user in that order; reordering these blocks reorders the menu.
		MenuGroup menuGroup = new MenuGroup(this, editMenu);
		menuGroup.getOrAddItem(getAction("undo"));
		menuGroup.getOrAddItem(getAction("redo"));
		group.addGroup(menuGroup);

		group = getMenuGroup("editMenu.edit");
		MenuGroup nextGroup = menuGroup;
		menuGroup = new MenuGroup(this, editMenu, nextGroup);
		menuGroup.getOrAddItem(getAction("cut"));
		menuGroup.getOrAddItem(getAction("copy"));
		menuGroup.getOrAddItem(getAction("paste"));
		group.addGroup(menuGroup);

		group = getMenuGroup("editMenu.editspecial");
		nextGroup = menuGroup;
		menuGroup = new MenuGroup(this, editMenu, nextGroup);
		menuGroup.getOrAddItem(getAction("selectAll"));
		group.addGroup(menuGroup);

		group = getMenuGroup("editMenu.user");
		nextGroup = menuGroup;
		menuGroup = new MenuGroup(this, editMenu, nextGroup);
		// The user section is added with no items, holding a slot after the selectAll section.
		group.addGroup(menuGroup);
		// Each call with non-zero usageCount flips Application2.sharedFlag, which StandardToolBar.getToolBarContainers() reads to raise
		// usageCount and LinuxToolBar reads to flip displayColor.
		if (usageCount != 0) {
			applyIconPlaceholders(editMenu);
			com.jidesoft.application.Application2.sharedFlag = !com.jidesoft.application.Application2.sharedFlag;
		} else if (isCrossPlatformLookAndFeel()) {
			// With usageCount zero, placeholders depend only on the look and feel, and the shared
			// flag is left untouched.
			applyIconPlaceholders(editMenu);
		}
		return editMenu;
	}

	/**
	 * Creates the "Window" menu sections.
	 */
	@Override
	public JMenu createWindowMenu() {
		int usageCount = StandardInstaller.usageCount;
		// Everything below builds on the superclass menu; its mnemonic is the first character of
		// WindowMenu.mnemonic.
		JMenu windowMenu = super.createWindowMenu();
		// A null menu from the superclass is returned untouched.
		if (windowMenu != null) {
			windowMenu.setMnemonic(ResourceBundleManager.getFormattedString(GUIApplication.class, "WindowMenu.mnemonic", "resources", (Object) null).charAt(0));
			MenuGroupManager windowGroup = getMenuGroup("windowMenu.arrange");
			MenuGroup menuGroup = new MenuGroup(this, windowMenu);
			menuGroup.getOrAddItem(getAction("arrangeWindows"));
			windowGroup.addGroup(menuGroup);
			windowGroup = getMenuGroup("windowMenu.user");
			MenuGroup previousGroup = menuGroup;
			// Empty user section chained after the arrange section; the activation ButtonMenu is
			// placed after it.
			MenuGroup verticalMenu = new MenuGroup(this, windowMenu, previousGroup);
			windowGroup.addGroup(verticalMenu);

			windowGroup = getMenuGroup("windowMenu.activate");
			// With a non-zero count the group is used without a null check, so
			// onApplicationUIManagerChanged must have registered it; with zero, a missing group
			// skips the ButtonMenu.
			if (usageCount != 0) {
				windowGroup.addGroup(new ButtonMenu(this, windowMenu, verticalMenu));
			} else if (windowGroup != null) {
				windowGroup.addGroup(new ButtonMenu(this, windowMenu, verticalMenu));
			}
			// Every path returns the same menu; only whether icon placeholders are applied
			// differs.
			if (usageCount != 0) {
				applyIconPlaceholders(windowMenu);
				return windowMenu;
			} else if (isCrossPlatformLookAndFeel()) {
				applyIconPlaceholders(windowMenu);
				return windowMenu;
			}
		}
		return windowMenu;
	}

	/**
	 * Creates the "Help" menu sections.
	 */
	@Override
	public JMenu createHelpMenu() {
		int usageCount = StandardInstaller.usageCount;
		JMenu helpMenu = super.createHelpMenu();
		// With a non-zero usageCount, or a null superclass menu, the help menu is returned as the
		// superclass built it.
		if (usageCount == 0 && helpMenu != null) {
			helpMenu.setMnemonic(ResourceBundleManager.getFormattedString(GUIApplication.class, "HelpMenu.mnemonic", "resources", (Object) null).charAt(0));

			MenuGroupManager helpGroup = getMenuGroup("helpMenu.help");
			MenuGroup horizontalMenu = new MenuGroup(this, helpMenu);
			// The four help entries need a help object; helpTutorial, helpIndex and helpSearch are
			// the names StandardInstaller.onInit registers.
			if (getApplication().getHelp() != null) {
				horizontalMenu.getOrAddItem(getAction("help"));
				horizontalMenu.getOrAddItem(getAction("helpTutorial"));
				horizontalMenu.getOrAddItem(getAction("helpIndex"));
				horizontalMenu.getOrAddItem(getAction("helpSearch"));
			}
			helpGroup.addGroup(horizontalMenu);

			helpGroup = getMenuGroup("helpMenu.user");
			MenuGroup previousGroup = horizontalMenu;
			horizontalMenu = new MenuGroup(this, helpMenu, previousGroup);
			helpGroup.addGroup(horizontalMenu);

			helpGroup = getMenuGroup("helpMenu.about");
			previousGroup = horizontalMenu;
			horizontalMenu = new MenuGroup(this, helpMenu, previousGroup);
			helpGroup.addGroup(horizontalMenu);

			boolean appleMenuInstalled = MacOSMenuBuilder.isMenuInstalled();
			// The about entry is left out whenever MacOSMenuBuilder.isMenuInstalled() returns true.
			if (!appleMenuInstalled) {
				horizontalMenu.getOrAddItem(getAction("about"));
			}

			// Only the look and feel decides here, since this branch runs with usageCount zero.
			if (isCrossPlatformLookAndFeel()) {
				applyIconPlaceholders(helpMenu);
			}
		}
		return helpMenu;
	}
}
