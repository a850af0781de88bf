/*
 * Supplies the About action: its label comes from a formatted resource, and invoking it asks the
 * action registry to show "aboutDialog".
 */
package com.jidesoft.app.action;

import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application.ResourceBundleManager;
import com.jidesoft.application2.DataViewAction;

import java.awt.event.ActionEvent;

/**
 * This Action is used to pop up the About dialog box.
 */
public class AboutAction extends DataViewAction {
    public static boolean guardFlag = false;

    protected void install(com.jidesoft.application.Application2 application) {
        // The label is "about.Action.Name" from the "resources" bundle, formatted with the map of
        // getApplication() rather than the argument.
        putValue(NAME, ResourceBundleManager.getFormattedString(getClass(),
                "about.Action.Name", "resources", getApplication().asMap()));
    }

    public void actionPerformedDetached(ActionEvent e) {
        getApplication().getApplicationUIManager().getActionRegistry()
                .showRequest("aboutDialog");
    }
}
