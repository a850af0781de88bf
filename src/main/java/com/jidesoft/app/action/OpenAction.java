/*
 * Opens data through the application. The data is either preset by the constructor or supplied by
 * the dialog request that DataAction issues. In document mode the host's replace mode is set from
 * closeAfter both before and after the inherited run, including when that run throws. Open
 * failures are logged in performWithData rather than passed on.
 */
package com.jidesoft.app.action;

import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application.DataModelException;
import com.jidesoft.application2.ApplicationLauncher;

import java.awt.event.ActionEvent;

public class OpenAction extends DataAction {
    /**
     * Value given to the host's replace mode around each open in document mode.
     */
    private boolean closeAfter;

    public OpenAction() {
    }

    public OpenAction(Object data) {
        setData(data);
        // Instances bound to fixed data carry no shortcut key or small icon.
        putValue("AcceleratorKey", null);
        putValue("SmallIcon", null);
    }

    @Override
    public void actionPerformedDetached(ActionEvent event) {
        boolean guard = AboutAction.guardFlag;
        // In document mode, replace mode is set to closeAfter before opening. It is set again
        // afterwards, also when opening throws.
        boolean documentMode = getApplication().getApplicationUIManager().isDocumentMode();
        ApplicationLauncher launcher;
        if (!guard) {
            if (documentMode) {
                getApplication().getApplicationUIManager().getHost().setPendingClose(closeAfter);
            }
            try {
                // The inherited run checks for an application, resolves the data, then calls
                // performWithData below.
                super.actionPerformedDetached(event);
            } catch (Throwable throwable) {
                ApplicationLauncher launcher1 = getApplication().getApplicationUIManager();
                if (!guard) {
                    if (launcher1.isDocumentMode()) {
                        launcher1 = getApplication().getApplicationUIManager();
                        launcher1.getHost().setPendingClose(closeAfter);
                    }
                } else {
                    launcher1.getHost().setPendingClose(closeAfter);
                }
                // Rethrown only after the host state is set, so the caller still sees the failure.
                throw throwable;
            }
            launcher = getApplication().getApplicationUIManager();
            if (guard) {
                launcher.getHost().setPendingClose(closeAfter);
                return;
            }
            // Document mode is read again, so a mode change during the open decides whether the
            // host is updated.
            documentMode = launcher.isDocumentMode();
        }
        if (!documentMode) {
            return;
        }
        launcher = getApplication().getApplicationUIManager();
        launcher.getHost().setPendingClose(closeAfter);
    }

    @Override
    protected void performWithData(Object data) {
        try {
            // Open failures are logged, not rethrown.
            getApplication().openData(data);
        } catch (DataModelException ex) {
            GUIApplication.logError("Error in OpenAction", ex);
        }
    }
}
