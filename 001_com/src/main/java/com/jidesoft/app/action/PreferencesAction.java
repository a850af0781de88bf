package com.jidesoft.app.action;

import com.jidesoft.application2.DataViewAction;

import java.awt.event.ActionEvent;

public class PreferencesAction extends DataViewAction {
    @Override
    public void actionPerformedDetached(ActionEvent actionevent) {
        try {
            // A runtime failure while showing the dialog is swallowed, so the action simply does
            // nothing.
            getApplication().getApplicationUIManager().getActionRegistry().showRequest("preferencesDialog");
        } catch (RuntimeException runtimeexception) {
            return;
        }
    }
}
