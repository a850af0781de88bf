/*
 * Window listener that exits the owning InternalFrameWindowsUI's application with status 0 when a
 * window is closing.
 */
package com.jidesoft.application2;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
	final InternalFrameWindowsUI owner;

	WindowCloseListener(InternalFrameWindowsUI windowsUI) {
		this.owner = windowsUI;
	}

	public void windowClosing(WindowEvent e) {
		this.owner.getApplication().exit(0);
	}
}
