/*
 * Runnable that asks for the focus for one component within its window;
 * FocusRestoringDialogListener queues it with SwingUtilities.invokeLater.
 */
package com.jidesoft.app.dialog;

import java.awt.Component;

/**
 * Requests the focus for a component.
 */
class FocusRequester implements Runnable {

    final Component component;
    final FocusRestoringDialogListener listener;

    FocusRequester(FocusRestoringDialogListener listener, Component component) {
        this.listener = listener;
        this.component = component;
    }

    public void run() {
        component.requestFocusInWindow();
    }
}
