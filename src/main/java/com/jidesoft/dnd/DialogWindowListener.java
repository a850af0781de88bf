/*
 * Decides what closing a detached tab dialog does, using the pane's detached count, and disposes
 * the dialog after it has closed.
 */
package com.jidesoft.dnd;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogWindowListener extends WindowAdapter {
    final DetachedTabDialog dialog;

    private boolean disposed = false;

    DialogWindowListener(DetachedTabDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        int detachedCount = dialog.tabPane.getDetachedCount();
        // With a count of zero the pane closes this host, with exactly one it hides it, and any
        // other count leaves the dialog open.
        if (detachedCount == 0) {
            dialog.tabPane.closeTabHost(dialog);
            return;
        }
        detachedCount = dialog.tabPane.getDetachedCount();
        if (detachedCount != 1) {
            return;
        }
        dialog.tabPane.hideTabHost(dialog);
    }

    @Override
    public void windowClosed(WindowEvent e) {
        // The flag stops a later closed event from disposing the dialog a second time.
        if (disposed) {
            return;
        }
        disposed = true;
        dialog.dispose();
    }
}
