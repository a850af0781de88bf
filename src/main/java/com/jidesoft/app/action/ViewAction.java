/*
 * Base for actions that work on the active view. It is disabled on install and enabled when an
 * active view with a data model activates or is normalized. It is disabled again when the last
 * view closes or the current container is iconified.
 */
package com.jidesoft.app.action;

import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.DataViewEvent;
import com.jidesoft.application2.DataViewListenerAction;

import java.awt.Container;

public abstract class ViewAction extends DataViewListenerAction {
	public void install(com.jidesoft.application.Application2 application) {
		super.install(application);
		setEnabled(false);
	}

	public void dataViewActivated(DataViewEvent h) {
		if (h.isActive()) {
			boolean isEnabled = h.getApplication().getDataModel(
					h.getDataView()) != null;
			setEnabled(isEnabled);
		}
	}

	public void dataViewClosed(DataViewEvent h) {
		if (!h.isActive())
			return;
		// Only a count of zero disables the action; closing one of several views leaves its state
		// alone.
		int openCount = h.getApplication().getApplicationUIManager().getHost().
				getOpenCount();
		if (openCount == 0)
			setEnabled(false);
	}

	public void dataViewMinimized(DataViewEvent h) {
		if (h.isActive()) {
			boolean isEnabled = false;
			// With no focused view, the action stays disabled.
			if (getApplication().getFocusedView() != null) {
				Container c = getApplication().getApplicationUIManager().
						getHost().getCurrentContainer();
				isEnabled = !getApplication().getApplicationUIManager().
						getHost().isIconified(c);
			}
			setEnabled(isEnabled);
		}
	}

	public void dataViewNormalized(DataViewEvent h) {
		if (h.isActive())
			setEnabled(true);
	}
}
