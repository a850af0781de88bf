/*
 * Finishes a dialog request after its window has closed. It fires the closed dialog event (type 2)
 * through the application context and clears the request's cancelled flag. For a non-modal request
 * it then asks the runner to unregister the request's listener. StandardDialogRunner attaches it
 * only when execute returns while the dialog may still be open.
 */
package com.jidesoft.application2;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogClosedListener
extends WindowAdapter {
    final ApplicationContext app;
    final StandardDialog dialog;
    final StandardDialogRequest options;
    final DialogRequest request;
    final DialogResult result;
    final StandardDialogRunner handler;

    DialogClosedListener(StandardDialogRunner standardDialogRunner, ApplicationContext applicationContext, StandardDialog standardDialog, StandardDialogRequest standardDialogRequest, DialogRequest dialogRequest, DialogResult dialogResult) {
        this.handler = standardDialogRunner;
        this.app = applicationContext;
        this.dialog = standardDialog;
        this.options = standardDialogRequest;
        this.request = dialogRequest;
        this.result = dialogResult;
    }

    @Override
    public void windowClosed(WindowEvent windowEvent) {
        this.app.fireDialogEvent(this.dialog, this.options.getComponent(), this.request, this.result, 2);
        // execute set cancelled to true at the start; clearing it here is what lets
        // unregisterListener act on a non-modal request.
        this.request.setCancelled(false);
        if (DataViewEvent.guard == 0) {
            // Modal requests stop here without unregistering.
            if (this.options.getModal()) {
                return;
            }
        }
        this.handler.unregisterListener(this.request, this.app);
    }
}
