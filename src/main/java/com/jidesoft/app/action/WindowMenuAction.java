/*
 * Menu entry for one view and its data model. Invoking it reattaches the view to the container
 * captured at construction and adds that container back to the host when isWindowVisible is true.
 * It then refreshes the actions of the "windowMenu.activate" manager for the front data model.
 */
package com.jidesoft.app.action;

import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application.DataModel;
import com.jidesoft.application.DataModelView;
import com.jidesoft.application2.ApplicationActionManager;
import com.jidesoft.application2.DataViewAction;
import com.jidesoft.app.core.desktop.GUIApplication;

import java.awt.Container;
import java.awt.event.ActionEvent;

public class WindowMenuAction extends DataViewAction {
	private Container window;
	private DataModelView windowKey;
	private DataModel dataModel;

	public WindowMenuAction(GUIApplication application,
							DataModelView windowKey,
							DataModel dataModel) {
		// The label comes from the caller, not from resource bundles. The container is resolved
		// once here, so later changes in the host's mapping are not seen.
		setResourceBindable(false);
		putValue("LockIcon", Boolean.TRUE);
		this.windowKey = windowKey;
		this.dataModel = dataModel;
		this.window = application.getApplicationUIManager().getHost().
				getContainerForView(windowKey);
	}

	public void actionPerformedDetached(ActionEvent e) {
		boolean guard = AboutAction.guardFlag;
		getApplication().getApplicationUIManager().getHost().attachDataView(
				windowKey, window);
		if (isWindowVisible())
			getApplication().getApplicationUIManager().
					getHost().addContainer(window);
		ApplicationActionManager actionManager = (ApplicationActionManager) 
				getApplication().getApplicationUIManager().getMenuManager().
				getAction("windowMenu.activate");
		if (actionManager != null)
			actionManager.refreshActions(getFrontDataModel());
		if (GUIApplication.sharedFlag)
			AboutAction.guardFlag = !guard;
	}

	public DataModel getWindowDataModel() {
		return dataModel;
	}

	public boolean isWindowVisible() {
		if (window == null)
			throw new IllegalStateException("Window is null");
		// The result is the host's isIconified for the stored container; a null container throws
		// IllegalStateException instead.
		return getApplication().getApplicationUIManager().
				getHost().isIconified(window);
	}

	public boolean isDataModelOwned(DataModel dataModel) {
		// This is an identity comparison, so an equal but distinct model does not count.
		return dataModel == this.dataModel;
	}
}
