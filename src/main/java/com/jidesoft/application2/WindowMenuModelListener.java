/*
 * Keeps the action manager's window menu actions in step with primary data models. Opening one
 * creates, names and registers an action, then refreshes selections. Closing one unregisters its
 * action. Non-primary models are ignored.
 */
package com.jidesoft.application2;
import com.jidesoft.app.core.desktop.GUIApplication;

import javax.swing.Action;

import com.jidesoft.application.DataModelEvent;
import com.jidesoft.application.DataModelListenerAdapter;
import com.jidesoft.application.DataModelView;
import com.jidesoft.app.action.WindowMenuAction;

class WindowMenuModelListener extends DataModelListenerAdapter {
    final ApplicationActionManager owner;

    WindowMenuModelListener(ApplicationActionManager owner) {
	this.owner = owner;
    }

    /**
     * Registers a window menu action for a newly opened primary data model.
     */
    @Override
    public void dataModelOpened(DataModelEvent event) {
	if (!event.getDataModel().isPrimary())
	    return;
	else {
	    DataModelView dataView = event.getContext().getDataView(event.getDataModel());
	    WindowMenuAction action = new WindowMenuAction((GUIApplication) event.getContext(), dataView, event.getDataModel());
	    action.putValue(Action.NAME, event.getDataModel().getName());
	    action.putValue("Application", event.getContext()); //$NON-NLS-1$
	    // registerAction keys the action by this data model, which dataModelClosed later uses to
	    // find it.
	    owner.registerAction(action);
	    // Passing the new model selects its action, because refreshActions falls back to the
	    // focused model only when given null.
	    owner.refreshActions(event.getDataModel());
	    event.getDataModel().addPropertyChangeListener(new PropertyNameListener(this));
	}
    }

    @Override
    public void dataModelClosed(DataModelEvent event) {
	if (event.getDataModel().isPrimary()) {
	    // getAction returns null if no action is keyed to this model, and then nothing is removed.
	    WindowMenuAction action = owner.getAction(event.getDataModel());
	    if (action != null)
		owner.unregisterAction(action);
	}
    }
}
