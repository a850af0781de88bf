/*
 * Closes the data model that currently has focus, does nothing when none has focus, and logs a
 * DataModelException instead of propagating it.
 */
package com.jidesoft.app.action;

import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application.DataModel;
import com.jidesoft.application.DataModelException;

import java.awt.event.ActionEvent;

public class CloseDataAction extends ViewAction {
    public CloseDataAction() {
        // Starts disabled; enabling is left to ViewAction events or to callers.
        setEnabled(false);
    }

    @Override
    public void actionPerformedDetached(ActionEvent event) {
        try {
            DataModel dataModel = getApplication().getFocusedModel();
            if (dataModel != null) {
                getApplication().closeData(dataModel);
            }
        } catch (DataModelException datamodelexception) {
            GUIApplication.logError("Error closing data", datamodelexception);
        }
    }
}
