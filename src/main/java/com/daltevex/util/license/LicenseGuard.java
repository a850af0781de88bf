package com.daltevex.util.license;

import com.daltevex.application.ApplicationModel;
import com.daltevex.license.LicenseModel;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * This class is used to guard your application against unauthorized use.
 * <p>
 * Typically you would call this method every time you start your application.
 * <ul>
 * <li>The method checks if you have a valid license to use the application.</li>
 * <li>If you have a valid license, the method simply returns.</li>
 * <li>If the license is invalid or does not exist, this prompts the user to enter the license
 * data.</li>
 * <li>If you end up without a valid license (e.g. because you press Cancel), the application
 * exits.</li>
 * </ul>
 * </p>
 */
public class LicenseGuard {

  /**
   * Does nothing when registerAction is null. Otherwise it asks for license data while the stored
   * license is missing or not valid, and ends the JVM with status -1 if it is still not valid
   * afterwards.
   */
  public static void enforceLicense(final ApplicationModel applicationModel, final RegisterAction registerAction, final JFrame owner) {
    // Get the register action
    final RegisterAction action = registerAction;

    // Check if we have a license
    if (action != null) {
      action.setFrame(owner);
      final LicenseModel licenseModel = applicationModel.getLicenseModel();
      if (licenseModel == null) {
        // No license yet, ask the user for one
        action.actionPerformed(new ActionEvent(action, 0, null));
      } else if (licenseModel.verify() != LicenseModel.State.Valid) {
        if (licenseModel.verify() == LicenseModel.State.Expired) {
          action.showExpiredMessage(owner);
        }
        // Blocks until the modal registration dialog is closed.
        action.actionPerformed(new ActionEvent(action, 0, null));
      }

      // Re-read, because a valid license entered in the dialog is stored in applicationModel by
      // RegisterAction.createLicense.
      final LicenseModel updatedLicenseModel = applicationModel.getLicenseModel();
      if ((updatedLicenseModel == null) || (updatedLicenseModel.verify() != LicenseModel.State.Valid)) {
        System.err.println("License check failed! Exiting...");
        System.exit(-1);
      }
    }

  }

}
