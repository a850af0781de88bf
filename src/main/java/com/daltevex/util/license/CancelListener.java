/*
 * Cancel-button listener for the registration dialog; it only disposes the dialog and leaves any
 * stored license as it was.
 */
package com.daltevex.util.license;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class CancelListener implements ActionListener {
  final JDialog registerDialog;
  final ShowDialogTask task;

  CancelListener(ShowDialogTask showDialogTask, JDialog registerDialog) {
    this.task = showDialogTask;
    this.registerDialog = registerDialog;
  }

  public void actionPerformed(ActionEvent e) {
    registerDialog.dispose();
  }
}
