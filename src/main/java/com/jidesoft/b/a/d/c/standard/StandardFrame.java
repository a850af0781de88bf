package com.jidesoft.b.a.d.c.standard;

import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.SDIApplicationWindowsUI;

/**
 * Adds nothing to SDIApplicationWindowsUI; it is the frame type StandardInstaller requires.
 */
public class StandardFrame extends SDIApplicationWindowsUI {

	public StandardFrame(GUIApplication app) {
		super(app);
	}
}
