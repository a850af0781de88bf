package com.jidesoft.app.action;

import com.jidesoft.application2.ApplicationLauncher;
import com.jidesoft.application2.DataViewWindowManager;

import java.awt.event.ActionEvent;

/**
 * Enabled only if the window manager holds two or more containers.
 */
public class MinimizeWindowAction extends ViewAction {
	private boolean altPressed;

	/**
	 * Holds the Alt state of the latest key event.
	 */
	public void setAltPressed(boolean altPressed) {
		this.altPressed = altPressed;
	}

	public boolean isAltPressed() {
		return altPressed;
	}

	public void actionPerformedDetached(ActionEvent e) {
		ApplicationLauncher launcher = getApplication().
				getApplicationUIManager();
		if (launcher == null)
			return;
		DataViewWindowManager host = launcher.getHost();
		// The window manager refreshes itself; nothing else changes here.
		host.refresh();
	}

	public void setEnabled(boolean enabled) {
		// Before an application is set, calls are ignored and the state stays as it was.
		if (getApplication() == null)
			return;
		int count = 0;
		// Containers are counted only when enabling; one or none keeps it disabled.
		if (enabled)
			count = getApplication().getApplicationUIManager().
					getHost().getAllContainers().length;
		super.setEnabled(enabled && count > 1);
	}
}
