package com.jidesoft.app.action;

import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application.DataModel;
import com.jidesoft.application.DataModelException;

import java.awt.event.ActionEvent;

public class CloseDataAction extends ViewAction {
    /**
     * Starts disabled; this class never enables itself.
     */
    public CloseDataAction() {
        setEnabled(false);
    }

    @Override
    public void actionPerformedDetached(ActionEvent actionevent) {
        // Does nothing when no model has focus. A failed close is logged, not passed to the
        // caller.
        try {
            DataModel datamodel2 = getApplication().getFocusedModel();
            if (datamodel2 != null) {
                getApplication().closeData(datamodel2);
            }
        } catch (DataModelException datamodelexception) {
            GUIApplication.logError("Error closing data", datamodelexception);
        }
    }
}
