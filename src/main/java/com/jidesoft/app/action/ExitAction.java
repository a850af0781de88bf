package com.jidesoft.app.action;

import com.jidesoft.app.core.desktop.Application2;
import com.jidesoft.application.BindableAction;

import java.awt.event.ActionEvent;

public class ExitAction extends BindableAction {
    public void actionPerformed(ActionEvent actionevent) {
        // The "Application" value must hold an Application2. Exits with status 0.
        Application2 application2 = (Application2) getValue("Application");
        application2.exit(0);
    }
}
