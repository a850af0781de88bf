package com.jidesoft.b.a.d.c.linux;

import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.ApplicationMenuBuilder;

/**
 * Abstract, so LinuxInstaller must be given a concrete subclass.
 */
public abstract class LinuxDesktopBase extends ApplicationMenuBuilder {

	/**
	 * Creates a new {@link LinuxDesktopBase}.
	 * 
	 * @param app the application to be associated with this menu bar.
	 */
	public LinuxDesktopBase(GUIApplication app) {
		super(app);
	}
}
