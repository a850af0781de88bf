package com.jidesoft.app.action;

import com.jidesoft.application2.DataViewAction;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PreferencesAction extends DataViewAction {
    @Override
    public void actionPerformedDetached(ActionEvent event) {
        try {
            // A runtime failure while showing the dialog is logged, and the action then does
            // nothing.
            getApplication().getApplicationUIManager().getActionRegistry().showRequest("preferencesDialog");
        } catch (RuntimeException runtimeexception) {
            Logger.getLogger(PreferencesAction.class.getName()).log(Level.WARNING, "Unable to show the preferences dialog", runtimeexception);
            return;
        }
    }
}
