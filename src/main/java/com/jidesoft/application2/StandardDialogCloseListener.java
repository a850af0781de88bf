/*
 * Hands a closing dialog, together with the request and result it was built with, to the runner's
 * disposeDialog. The four fields are fixed at construction and passed unchanged on every close.
 */
package com.jidesoft.application2;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Routes window close requests through disposeDialog, because the dialog's default close operation
 * does nothing.
 */
class StandardDialogCloseListener
extends WindowAdapter {
    final StandardDialog dialog;
    final DialogRequest request;
    final DialogResult result;
    final StandardDialogRunner handler;

    /**
     * Arguments are stored as given and none is checked for null, so a null runner fails only when
     * the window is closed.
     */
    StandardDialogCloseListener(StandardDialogRunner standardDialogRunner, StandardDialog standardDialog, DialogRequest dialogRequest, DialogResult dialogResult) {
        this.handler = standardDialogRunner;
        this.dialog = standardDialog;
        this.request = dialogRequest;
        this.result = dialogResult;
    }

    @Override
    public void windowClosing(WindowEvent windowEvent) {
        this.handler.disposeDialog(this.dialog, this.request, this.result);
    }
}
