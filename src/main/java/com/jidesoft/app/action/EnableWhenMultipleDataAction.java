/*
 * Tiles the host's views vertically, and overrides setEnabled so that a request to enable only
 * succeeds while the host holds more than one container.
 */
package com.jidesoft.app.action;

import com.jidesoft.application2.ApplicationLauncher;

import java.awt.event.ActionEvent;

public class EnableWhenMultipleDataAction extends ViewAction {
    @Override
    public void actionPerformedDetached(ActionEvent event) {
        ApplicationLauncher applicationuimanager = getApplication().getApplicationUIManager();
        if (!AboutAction.guardFlag) {
            if (applicationuimanager == null) {
                return;
            }
            applicationuimanager = getApplication().getApplicationUIManager();
        }
        applicationuimanager.getHost().tileVertically();
    }

    // Only enabled while the host shows more than one view.
    @Override
    public void setEnabled(boolean enabled) {
        boolean guard = AboutAction.guardFlag;
        if (!guard) {
            // Before installation there is no application, so the call is ignored and the state
            // stays unchanged.
            if (getApplication() == null) {
                return;
            }
        }
        int i = enabled ? 1 : 0;
        if (!guard) {
            if (i == 0) {
                super.setEnabled(false);
                return;
            }
            // Example: enabling with three containers gives true, while enabling with one gives
            // false.
            i = getApplication().getApplicationUIManager().getHost().getAllContainers().length;
        }
        if (!guard) {
            if (i > 1) {
                i = 1;
            } else {
                i = 0;
            }
        }
        super.setEnabled(i != 0);
    }
}
