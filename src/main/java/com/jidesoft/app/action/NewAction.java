/*
 * Creates new data in the application from the action's data value. In document mode it tells the
 * host, for the duration of the call, whether the new view should replace existing ones, and
 * resets that request afterward.
 */
package com.jidesoft.app.action;

import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application.DataModelException;
import com.jidesoft.application2.ApplicationLauncher;

public class NewAction extends DataAction {
    /**
     * Passed to the host as the pending-close flag, and only in document mode.
     */
    public boolean replaceExisting;

    public NewAction() {
    }

    public NewAction(String name, Object data) {
        super(name);
        // The data is preset, so with no data source DataAction passes it straight through.
        setData(data);
    }

    @Override
    protected void performWithData(Object data) {
        boolean guard = AboutAction.guardFlag;
        try {
            boolean documentMode;
            try {
                documentMode = getApplication().getApplicationUIManager().isDocumentMode();
                if (!guard) {
                    if (documentMode) {
                        // Set before newData so that the flag is in effect during that call.
                        getApplication().getApplicationUIManager().getHost().setPendingClose(replaceExisting);
                    }
                    getApplication().newData(data);
                }
            } catch (Throwable throwable) {
                // Any failure, checked or not, clears the flag before it propagates, so a replace
                // request does not carry over to later calls.
                ApplicationLauncher launcher = getApplication().getApplicationUIManager();
                if (!guard) {
                    if (launcher.isDocumentMode()) {
                        launcher = getApplication().getApplicationUIManager();
                        launcher.getHost().setPendingClose(false);
                    }
                } else {
                    launcher.getHost().setPendingClose(false);
                }
                // Rethrown; a DataModelException is then logged by the outer catch, and anything
                // else leaves the method.
                throw throwable;
            }
            if (!guard) {
                ApplicationLauncher launcher = getApplication().getApplicationUIManager();
                documentMode = launcher.isDocumentMode();
            }
            if (!documentMode) {
                return;
            }
            ApplicationLauncher launcher = getApplication().getApplicationUIManager();
            // On success the flag is also cleared, so it applies only to this one newData call.
            launcher.getHost().setPendingClose(false);
        } catch (DataModelException ex) {
            GUIApplication.logError("Error in NewAction.", ex);
        }
    }
}
