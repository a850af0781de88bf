/*
 * Closes every container in the application's UI host when performed; it starts disabled, so some
 * other code must enable it.
 */
package com.jidesoft.app.action;

import com.jidesoft.application2.ApplicationLauncher;

import java.awt.event.ActionEvent;

public class ApplicationUIAction extends ViewAction {
    public ApplicationUIAction() {
        setEnabled(false);
    }

    @Override
    public void actionPerformedDetached(ActionEvent event) {
        // With AboutAction.guardFlag clear, a missing UI manager makes the action do nothing
        // instead of failing.
        ApplicationLauncher applicationuimanager = getApplication().getApplicationUIManager();
        if (!AboutAction.guardFlag) {
            if (applicationuimanager == null) {
                return;
            }
            applicationuimanager = getApplication().getApplicationUIManager();
        }
        applicationuimanager.getHost().closeAll();
    }
}
