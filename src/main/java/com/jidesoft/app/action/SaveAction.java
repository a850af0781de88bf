/*
 * Saves the focused data model through the application, but only when it is dirty; a missing model
 * is ignored.
 */
package com.jidesoft.app.action;

import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application.DataModel;
import com.jidesoft.application.DataModelException;

import java.awt.event.ActionEvent;

/**
 * Saves the current data model.
 */
public class SaveAction extends DirtyDataAction {
	public void actionPerformedDetached(ActionEvent e) {
		try {
			DataModel model = getApplication().getFocusedModel();
			if (model == null)
				return;
			if (model.isDirty())
				getApplication().saveData(model);
		} catch (DataModelException ex) {
			// Save failures end here: they are logged and not passed on to the event dispatcher.
			GUIApplication.logError("Error in SaveAction.", ex);
		}
	}
}
