package com.jidesoft.app.action;

import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application.BindableAction;

import java.awt.event.ActionEvent;

public class ExitAction extends BindableAction {
    public void actionPerformed(ActionEvent event) {
        // The "Application" value must hold a GUIApplication. Exits with status 0.
        GUIApplication application2 = (GUIApplication) getValue("Application");
        application2.exit(0);
    }
}
