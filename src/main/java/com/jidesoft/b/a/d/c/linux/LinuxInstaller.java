package com.jidesoft.b.a.d.c.linux;

import com.jidesoft.application.EnvironmentVariables;
import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.ApplicationLauncher;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.utils.SystemInfo;

public class LinuxInstaller extends ApplicationLauncher {
	/**
	 * Shared by toolbar and frame; flipped only by LinuxToolBar.addToolBarSeparator(Container) while Application2.sharedFlag is set.
	 */
	public static boolean displayColor;

	public LinuxInstaller(LinuxFrame linuxFrame, LinuxRenderer linuxRenderer,
			LinuxDesktopBase linuxDesktopBase, LinuxToolBar linuxToolBar) {
		super(linuxFrame, linuxRenderer, linuxDesktopBase, linuxToolBar);
	}

	/**
	 * Installs the look and feel.
	 * 
	 * @param app the Application that will be associated with the look and feels.
	 */
	@Override
	public void configureLookAndFeel(GUIApplication app) {
		// Unlike StandardInstaller, exceptions from these steps are not caught.
		LookAndFeelFactory.installJideExtension(4);
		LookAndFeelFactory.installDefaultLookAndFeel();
		installUIDefaults();
	}

	/**
	 * Returns true if the environment is Gnome, false in any other case.
	 * 
	 * @return boolean.
	 */
	public static boolean isGnomeSession() {
		// Only the presence of the variable is tested; its value is ignored.
		return (EnvironmentVariables.getInstance().get("GNOME_DESKTOP_SESSION_ID") != null);
	}

	/**
	 * Returns true when running in a KDE session.
	 * 
	 * @return boolean.
	 */
	public static boolean isKdeSession() {
		if (SystemInfo.isLinux()) {
			// Needs SystemInfo.isLinux() and the exact value "true"; an unset variable gives false.
			return "true".equals(EnvironmentVariables.getInstance().get("KDE_FULL_SESSION"));
		}
		return false;
	}
}
