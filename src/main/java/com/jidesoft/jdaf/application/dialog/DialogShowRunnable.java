/*
 * Holds a dialog and shows it when run, so the message dialog handler can queue the showing on the
 * event dispatch thread when it is called from another thread.
 */
package com.jidesoft.jdaf.application.dialog;

import javax.swing.JDialog;

class DialogShowRunnable implements Runnable {
    final JDialog dialog;
    final MessageDialogRequestHandler handler;

    DialogShowRunnable(MessageDialogRequestHandler handler, JDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @SuppressWarnings({"AnonymousInnerClassMayBeStatic"})
    public void run() {
        dialog.setVisible(true);
    }
}
