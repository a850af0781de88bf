/*
 * Makes sure a valid license is installed before the application goes on. When the license is
 * missing or not valid, it opens the registration dialog, then reads the license again and ends
 * the process if it is still missing or not valid. Nothing happens when no RegisterAction is
 * given.
 */
package com.daltevex.util.registration;

import com.daltevex.application.ApplicationModel;
import com.daltevex.license.LicenseModel;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

public class LicenseHelper {

    public static void checkLicenseData(ApplicationModel plugin, RegisterAction registrationAction, JFrame mainFrame) {
		if (registrationAction != null) {
			registrationAction.setMainFrame(mainFrame);

			LicenseModel license = plugin.getLicenseModel();

			if (license == null) {
				// actionPerformed shows a modal dialog and returns only after it closes, so the
				// license can be read again below.
				registrationAction.actionPerformed(new ActionEvent(registrationAction, 0, null));
			} else if (license.verify() != LicenseModel.State.Valid)  {
				if (license.verify() == LicenseModel.State.Expired) {
					registrationAction.showLicenseExpiredMessage(mainFrame);
				}
				registrationAction.actionPerformed(new ActionEvent(registrationAction, 0, null));
			}

			license = plugin.getLicenseModel();
			if (license == null || license.verify() != LicenseModel.State.Valid) {
				System.err.println("License check failed!" + " Exiting...");
				System.exit(-1);
			}
		}
	}
}
