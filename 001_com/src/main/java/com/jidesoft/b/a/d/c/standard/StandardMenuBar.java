package com.jidesoft.b.a.d.c.standard;

import com.jidesoft.application.A;
import com.jidesoft.application.S;
import com.jidesoft.application2.aD;
import com.jidesoft.application2.bd;
import com.jidesoft.application2.bf;
import com.jidesoft.application2.bp;
import com.jidesoft.app.dialog.f;
import com.jidesoft.application2.d;
import com.jidesoft.application2.l;
import com.jidesoft.application2.z;
import com.jidesoft.utils.N;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.UIManager;

public class StandardMenuBar extends d {

	public StandardMenuBar(aD app2) {
		super(app2);
		a(true);
		b(true);
		c(true);
	}

	@Override
	public void a(l applicationUIManager) {
		a("windowMenu.activate", new bp(this));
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
		if (N.l()) {
			f.a(p());
		}
		return super.g();
	}

	/**
	 * Creates the "Edit" menu sections.
	 */
	@Override
	public JMenu j() {
		int usageCount = StandardInstaller.usageCount;
		JMenu editMenu = a("editMenu", S.a(aD.class, "resources").c("EditMenu.text"));
		// Only the first character of the mnemonic resource is used; an empty value throws
		// StringIndexOutOfBoundsException.
		editMenu.setMnemonic(S.a(aD.class, "EditMenu.mnemonic", "resources", (Object) null).charAt(0));

		bf group = b("editMenu.undo");
		// Each section after the first gets the previous bd, chaining undo, edit, editspecial and
		// user in that order; reordering these blocks reorders the menu.
		bd menuGroup = new bd(this, editMenu);
		menuGroup.d(a("undo"));
		menuGroup.d(a("redo"));
		group.a(menuGroup);

		group = b("editMenu.edit");
		bd nextGroup = menuGroup;
		menuGroup = new bd(this, editMenu, nextGroup);
		menuGroup.d(a("cut"));
		menuGroup.d(a("copy"));
		menuGroup.d(a("paste"));
		group.a(menuGroup);

		group = b("editMenu.editspecial");
		nextGroup = menuGroup;
		menuGroup = new bd(this, editMenu, nextGroup);
		menuGroup.d(a("selectAll"));
		group.a(menuGroup);

		group = b("editMenu.user");
		nextGroup = menuGroup;
		menuGroup = new bd(this, editMenu, nextGroup);
		group.a(menuGroup);
		// Each call with non-zero usageCount flips A.t_2, which StandardToolBar.b() reads to raise
		// usageCount and LinuxToolBar reads to flip displayColor.
		if (usageCount != 0) {
			a(editMenu);
			A.t_2 = !A.t_2;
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
			windowMenu.setMnemonic(S.a(aD.class, "WindowMenu.mnemonic", "resources", (Object) null).charAt(0));
			bf windowGroup = b("windowMenu.arrange");
			bd menuGroup = new bd(this, windowMenu);
			menuGroup.d(a("arrangeWindows"));
			windowGroup = b("windowMenu.user");
			bd previousGroup = menuGroup;
			bd verticalMenu = new bd(this, windowMenu, previousGroup);
			windowGroup.a(verticalMenu);

			windowGroup = b("windowMenu.activate");
			if (usageCount != 0) {
				// The activation group is built over the user section, so window entries follow
				// it.
				windowGroup.a(new z(this, windowMenu, verticalMenu));
			} else if (windowGroup != null) {
				windowGroup.a(new z(this, windowMenu, verticalMenu));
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
			helpMenu.setMnemonic(S.a(aD.class, "HelpMenu.mnemonic", "resources", (Object) null).charAt(0));

			bf helpGroup = b("helpMenu.help");
			bd horizontalMenu = new bd(this, helpMenu);
			// Help entries are added only when the application has a help object.
			if (p().getHelp() != null) {
				horizontalMenu.d(a("help"));
				horizontalMenu.d(a("helpTutorial"));
				horizontalMenu.d(a("helpIndex"));
				horizontalMenu.d(a("helpSearch"));
			}
			helpGroup.a(horizontalMenu);

			helpGroup = b("helpMenu.user");
			bd previousGroup = horizontalMenu;
			horizontalMenu = new bd(this, helpMenu, previousGroup);
			helpGroup.a(horizontalMenu);

			helpGroup = b("helpMenu.about");
			previousGroup = horizontalMenu;
			horizontalMenu = new bd(this, helpMenu, previousGroup);
			helpGroup.a(horizontalMenu);

			boolean appleMenuInstalled = f.r();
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
