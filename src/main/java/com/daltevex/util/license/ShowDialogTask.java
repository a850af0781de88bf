/*
 * Builds and shows the modal registration dialog; RegisterAction runs it on the event dispatch
 * thread. OK leads to submitRegistration and Cancel disposes the dialog, and an expired saved
 * license triggers a warning before the dialog appears.
 */
package com.daltevex.util.license;

import com.daltevex.license.LicenseModel;

import javax.swing.JDialog;

class ShowDialogTask implements Runnable {
  final RegisterAction action;

  ShowDialogTask(RegisterAction action) {
    this.action = action;
  }

  public void run() {
    JDialog registerDialog = new JDialog(action.frame,
        (String) action.propertiesModel.getValue("action.register.title", "Enter License Data"),
        true);

    // Closing the window does nothing, so the dialog ends only through OK with a valid license or
    // through Cancel.
    registerDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    final RegisterPanel reg = new RegisterPanel(action.propertiesModel);
    registerDialog.setContentPane(reg);
    reg.getOkButton().addActionListener(new OkListener(this, reg, registerDialog));

    reg.getCancelButton().addActionListener(new CancelListener(this, registerDialog));

    final LicenseModel currentLicense = action.getLicense(action.propertiesModel);
    final LicenseModel.State check = currentLicense.verify();
    if (check == LicenseModel.State.Expired) {
      action.showExpiredMessage(action.frame);
    }

    registerDialog.pack();
    registerDialog.setLocationRelativeTo(action.frame);
    registerDialog.setVisible(true);
  }
}
