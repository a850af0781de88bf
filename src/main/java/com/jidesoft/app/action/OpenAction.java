package com.jidesoft.app.action;

import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application.DataModelException;
import com.jidesoft.application2.ApplicationLauncher;

import java.awt.event.ActionEvent;

public class OpenAction extends DataAction {
    private boolean closeAfter;

    public OpenAction() {
    }

    public OpenAction(Object obj) {
        setData(obj);
        // Instances bound to fixed data carry no shortcut key or small icon.
        putValue("AcceleratorKey", null);
        putValue("SmallIcon", null);
    }

    @Override
    public void actionPerformedDetached(ActionEvent actionevent) {
        boolean flag = AboutAction.guardFlag;
        // In document mode, replace mode is set to closeAfter before opening. It is set again
        // afterwards, also when opening throws.
        boolean flag1 = getApplication().getApplicationUIManager().isDocumentMode();
        ApplicationLauncher applicationuimanager;
        if (!flag) {
            if (flag1) {
                getApplication().getApplicationUIManager().getHost().setPendingClose(closeAfter);
            }
            try {
                super.actionPerformedDetached(actionevent);
            } catch (Throwable throwable) {
                ApplicationLauncher applicationuimanager1 = getApplication().getApplicationUIManager();
                if (!flag) {
                    if (applicationuimanager1.isDocumentMode()) {
                        applicationuimanager1 = getApplication().getApplicationUIManager();
                        applicationuimanager1.getHost().setPendingClose(closeAfter);
                    }
                } else {
                    applicationuimanager1.getHost().setPendingClose(closeAfter);
                }
                throw throwable;
            }
            applicationuimanager = getApplication().getApplicationUIManager();
            if (flag) {
                applicationuimanager.getHost().setPendingClose(closeAfter);
                return;
            }
            flag1 = applicationuimanager.isDocumentMode();
        }
        if (!flag1) {
            return;
        }
        applicationuimanager = getApplication().getApplicationUIManager();
        applicationuimanager.getHost().setPendingClose(closeAfter);
    }

    @Override
    protected void performWithData(Object obj) {
        try {
            // Open failures are logged, not rethrown.
            getApplication().openData(obj);
        } catch (DataModelException datamodelexception) {
            GUIApplication.logError("Error in OpenAction", datamodelexception);
        }
    }
}
