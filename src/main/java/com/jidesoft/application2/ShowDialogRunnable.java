/*
 * Runnable that makes a dialog visible, used by DialogLauncher to show it on the event dispatch
 * thread through invokeAndWait.
 */
package com.jidesoft.application2;

import javax.swing.JDialog;

class ShowDialogRunnable implements Runnable {
    final JDialog dialog;
    final DialogLauncher launcher;

    ShowDialogRunnable(DialogLauncher launcher, JDialog dialog) {
        this.launcher = launcher;
        this.dialog = dialog;
    }

    public void run() {
        dialog.setVisible(true);
    }
}
