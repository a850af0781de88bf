package com.jidesoft.b.a.d.c.linux;

import com.jidesoft.application2.aD;
import com.jidesoft.application2.d;

/**
 * Abstract, so LinuxInstaller must be given a concrete subclass.
 */
public abstract class LinuxDesktopBase extends d {

	/**
	 * Creates a new {@link LinuxDesktopBase}.
	 * 
	 * @param app the application to be associated with this menu bar.
	 */
	public LinuxDesktopBase(aD app) {
		super(app);
	}
}
