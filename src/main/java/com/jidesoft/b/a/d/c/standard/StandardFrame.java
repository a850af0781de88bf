package com.jidesoft.b.a.d.c.standard;

import com.jidesoft.app.core.desktop.Application2;
import com.jidesoft.application2.SDIApplicationWindowsUI;

/**
 * Adds nothing to SDIApplicationWindowsUI; it is the frame type StandardInstaller requires.
 */
public class StandardFrame extends SDIApplicationWindowsUI {

	public StandardFrame(Application2 app) {
		super(app);
	}
}
