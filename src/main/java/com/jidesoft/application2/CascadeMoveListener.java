/*
 * Component listener that stores each new location of a moved component as the owning
 * InternalFrameWindowsUI's cascade location.
 */
package com.jidesoft.application2;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class CascadeMoveListener extends ComponentAdapter {
	final InternalFrameWindowsUI owner;

	CascadeMoveListener(InternalFrameWindowsUI windowsUI) {
		this.owner = windowsUI;
	}

	public void componentMoved(ComponentEvent e) {
		this.owner.setCascadeLocation(e.getComponent().getLocation());
	}
}
