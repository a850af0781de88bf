/*
 * Runnable that shows a StandardDialog; StandardDialogRunner.execute passes it to
 * EventQueue.invokeAndWait when execute runs off the event dispatch thread.
 */
package com.jidesoft.application2;

class DialogVisibilityTask
implements Runnable {
    final StandardDialog dialog;
    final StandardDialogRunner handler;

    DialogVisibilityTask(StandardDialogRunner standardDialogRunner, StandardDialog standardDialog) {
        this.handler = standardDialogRunner;
        this.dialog = standardDialog;
    }

    @Override
    public void run() {
        // For a modal dialog, setVisible blocks until the dialog is hidden, so invokeAndWait waits
        // that long too.
        this.dialog.setVisible(true);
    }
}
