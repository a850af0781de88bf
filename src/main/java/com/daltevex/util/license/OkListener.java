/*
 * OK-button listener that passes the panel and dialog to the register action, which verifies the
 * entered data and closes the dialog only on success.
 */
package com.daltevex.util.license;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class OkListener implements ActionListener {
  final RegisterPanel reg;
  final JDialog registerDialog;
  final ShowDialogTask task;

  OkListener(ShowDialogTask showDialogTask, RegisterPanel reg, JDialog registerDialog) {
    this.task = showDialogTask;
    this.reg = reg;
    this.registerDialog = registerDialog;
  }

  public void actionPerformed(ActionEvent e) {
    task.action.submitRegistration(reg, registerDialog);
  }
}
