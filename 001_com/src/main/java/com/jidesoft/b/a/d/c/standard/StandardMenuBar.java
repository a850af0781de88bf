package com.jidesoft.b.a.d.c.standard;


import com.jidesoft.application.ResourceBundleManager;
import com.jidesoft.app.core.desktop.Application2;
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

	public StandardMenuBar(Application2 app2) {
		super(app2);
		a(true);
		b(true);
		c(true);
	}

	@Override
	public void a(ApplicationLauncher applicationUIManager) {
		a("windowMenu.activate", new ApplicationActionManager(this));
	}

	/**
	 * Returns true if the cross platform Look&Feel is used.
	 */
	public boolean isCrossPlatformLookAndFeel() {
		// Compares exact class names, so a subclass of the cross-platform look and feel does not
		// count as cross-platform.
		return UIManager.getCrossPlatformLookAndFeelClassName().equals(UIManager.getLookAndFeel().getClass().getName());
	}

	@Override
	public boolean c() {
		int usageCount = StandardInstaller.usageCount;
		boolean windows = isCrossPlatformLookAndFeel();
		if (usageCount == 0) {
			if (!windows) {
				return false;
			}
			windows = n();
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
	public JMenuBar g() {
		if (SystemInfo.isMacOSX()) {
			MacOSMenuBuilder.a(p());
		}
		return super.g();
	}

	/**
	 * Creates the "Edit" menu sections.
	 */
	@Override
	public JMenu j() {
		int usageCount = StandardInstaller.usageCount;
		JMenu editMenu = a("editMenu", ResourceBundleManager.a(Application2.class, "resources").c("EditMenu.text"));
		// Only the first character of the mnemonic resource is used; an empty value throws
		// StringIndexOutOfBoundsException.
		editMenu.setMnemonic(ResourceBundleManager.a(Application2.class, "EditMenu.mnemonic", "resources", (Object) null).charAt(0));

		MenuGroupManager group = b("editMenu.undo");
		// Each section after the first gets the previous bd, chaining undo, edit, editspecial and
		// user in that order; reordering these blocks reorders the menu.
		MenuGroup menuGroup = new MenuGroup(this, editMenu);
		menuGroup.d(a("undo"));
		menuGroup.d(a("redo"));
		group.a(menuGroup);

		group = b("editMenu.edit");
		MenuGroup nextGroup = menuGroup;
		menuGroup = new MenuGroup(this, editMenu, nextGroup);
		menuGroup.d(a("cut"));
		menuGroup.d(a("copy"));
		menuGroup.d(a("paste"));
		group.a(menuGroup);

		group = b("editMenu.editspecial");
		nextGroup = menuGroup;
		menuGroup = new MenuGroup(this, editMenu, nextGroup);
		menuGroup.d(a("selectAll"));
		group.a(menuGroup);

		group = b("editMenu.user");
		nextGroup = menuGroup;
		menuGroup = new MenuGroup(this, editMenu, nextGroup);
		group.a(menuGroup);
		// Each call with non-zero usageCount flips A.t_2, which StandardToolBar.b() reads to raise
		// usageCount and LinuxToolBar reads to flip displayColor.
		if (usageCount != 0) {
			a(editMenu);
			com.jidesoft.application.Application2.t_2 = !com.jidesoft.application.Application2.t_2;
		} else if (isCrossPlatformLookAndFeel()) {
			a(editMenu);
		}
		return editMenu;
	}

	/**
	 * Creates the "Window" menu sections.
	 */
	@Override
	public JMenu k() {
		int usageCount = StandardInstaller.usageCount;
		JMenu windowMenu = super.k();
		// While usageCount is zero, a null menu from super.k() is returned untouched.
		if (usageCount != 0 || windowMenu != null) {
			windowMenu.setMnemonic(ResourceBundleManager.a(Application2.class, "WindowMenu.mnemonic", "resources", (Object) null).charAt(0));
			MenuGroupManager windowGroup = b("windowMenu.arrange");
			MenuGroup menuGroup = new MenuGroup(this, windowMenu);
			menuGroup.d(a("arrangeWindows"));
			windowGroup = b("windowMenu.user");
			MenuGroup previousGroup = menuGroup;
			MenuGroup verticalMenu = new MenuGroup(this, windowMenu, previousGroup);
			windowGroup.a(verticalMenu);

			windowGroup = b("windowMenu.activate");
			if (usageCount != 0) {
				// The activation group is built over the user section, so window entries follow
				// it.
				windowGroup.a(new ButtonMenu(this, windowMenu, verticalMenu));
			} else if (windowGroup != null) {
				windowGroup.a(new ButtonMenu(this, windowMenu, verticalMenu));
			}
			if (usageCount != 0) {
				a(windowMenu);
				return windowMenu;
			} else if (isCrossPlatformLookAndFeel()) {
				a(windowMenu);
				return windowMenu;
			}
		}
		return windowMenu;
	}

	/**
	 * Creates the "Help" menu sections.
	 */
	@Override
	public JMenu l() {
		int usageCount = StandardInstaller.usageCount;
		JMenu helpMenu = super.l();
		// With non-zero usageCount the superclass menu is returned without sections or mnemonic.
		if (usageCount == 0 && helpMenu != null) {
			helpMenu.setMnemonic(ResourceBundleManager.a(Application2.class, "HelpMenu.mnemonic", "resources", (Object) null).charAt(0));

			MenuGroupManager helpGroup = b("helpMenu.help");
			MenuGroup horizontalMenu = new MenuGroup(this, helpMenu);
			// Help entries are added only when the application has a help object.
			if (p().getHelp() != null) {
				horizontalMenu.d(a("help"));
				horizontalMenu.d(a("helpTutorial"));
				horizontalMenu.d(a("helpIndex"));
				horizontalMenu.d(a("helpSearch"));
			}
			helpGroup.a(horizontalMenu);

			helpGroup = b("helpMenu.user");
			MenuGroup previousGroup = horizontalMenu;
			horizontalMenu = new MenuGroup(this, helpMenu, previousGroup);
			helpGroup.a(horizontalMenu);

			helpGroup = b("helpMenu.about");
			previousGroup = horizontalMenu;
			horizontalMenu = new MenuGroup(this, helpMenu, previousGroup);
			helpGroup.a(horizontalMenu);

			boolean appleMenuInstalled = MacOSMenuBuilder.r();
			// The about entry is left out whenever f.r() returns true.
			if (!appleMenuInstalled) {
				horizontalMenu.d(a("about"));
			}

			if (isCrossPlatformLookAndFeel()) {
				a(helpMenu);
			}
		}
		return helpMenu;
	}
}
