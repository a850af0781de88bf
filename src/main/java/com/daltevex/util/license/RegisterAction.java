/*
 * Swing action that shows a modal license-entry dialog and records a license in the application
 * model once it verifies as valid. actionPerformed builds the dialog through ShowDialogTask on the
 * event dispatch thread, and the dialog's OK button leads to submitRegistration, which verifies
 * and stores through createLicense, then saves the entered data. setApplication must run before
 * the dialog or any message is shown, because those read propertiesModel and application.
 */
package com.daltevex.util.license;

import com.daltevex.application.ApplicationModel;
import com.daltevex.license.LicenseModel;
import com.daltevex.license.SimpleLicenseModel;
import com.daltevex.resources.ResourcesProvider;
import com.daltevex.properties2.Properties2;
import com.daltevex.properties2.PropertiesListener2;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public final class RegisterAction extends AbstractAction {
  private final ApplicationModel applicationModel;
  /**
   * One listener instance, so it can be removed from an old properties model and added to a new
   * one.
   */
  private final PropertiesListener2 propertiesListener;

  JFrame frame;
  Properties2 propertiesModel;


  private ResourcesProvider application;


  public RegisterAction(ApplicationModel applicationModel) {
    this.applicationModel = applicationModel;
    this.propertiesListener = new ActionNameUpdater(this);
  }

  public void setFrame(JFrame frame) {
    this.frame = frame;
  }

  /**
   * Moves the label listener from the previous properties model to the new one, so only the
   * current model renames the action, then refreshes the label at once.
   */
  public void setApplication(ResourcesProvider rpa) {
    application = rpa;
    if (propertiesModel != null) {
      propertiesModel.removePropertiesListener(propertiesListener);
    }
    propertiesModel = rpa.getPropertiesModel();
    if (propertiesModel != null) {
      propertiesModel.addPropertiesListener(propertiesListener);
    }
    updateActionName(propertiesModel);
  }


  private void storeLicense(LicenseModel licenseModel) {
    applicationModel.setLicenseModel(licenseModel);
  }

  /**
   * Runs the task directly on the event dispatch thread, where invokeAndWait would throw;
   * otherwise the caller blocks until the modal dialog closes. Interruption or a failure inside
   * the dialog is printed and the method returns normally.
   */
  public final void actionPerformed(ActionEvent arg0) {
    Runnable task = new ShowDialogTask(this);
    if (SwingUtilities.isEventDispatchThread()) {
      task.run();
    } else {
      try {
        SwingUtilities.invokeAndWait(task);
      } catch (InterruptedException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * createLicense has already stored a valid license in the application model; this path also
   * writes username and key into the preferences, saves them and closes the dialog. Any other
   * state leaves the dialog open and shows a message chosen by that state, with a built-in text
   * when the properties give none.
   */
  void submitRegistration(RegisterPanel reg, JDialog dialog) {
    final LicenseModel license = createLicense(reg.getUsername(), reg.getLicenseKey());
    final LicenseModel.State check = license.verify();
    if (check == LicenseModel.State.Valid) {
      Properties2 propertiesModel = application.getPropertiesModel();
      propertiesModel.setValue("username", reg.getUsername());
      propertiesModel.setValue("licensekey", reg.getLicenseKey());
      application.savePreferences();
      dialog.dispose();
    } else {
      switch (check) {
        case EmptyKey:
          JOptionPane.showMessageDialog(reg, propertiesModel.getValue("action.register.empty.key", "The key is empty"));
          break;
        case EmptyUsername:
          JOptionPane.showMessageDialog(reg, propertiesModel.getValue("action.register.empty.username", "The username is empty"));
          break;
        case InvalidKey:
          JOptionPane.showMessageDialog(reg, propertiesModel.getValue("action.register.invalid.key", "The key is invalid"));
          break;
        case InvalidLength:
          JOptionPane.showMessageDialog(reg, propertiesModel.getValue("action.register.invalid.length", "The length of the key is invalid"));
          break;
        case Expired:
          showExpiredMessage(reg);
          break;
        default:
          JOptionPane.showMessageDialog(reg, propertiesModel.getValue("action.register.unknown.error", "Unknown error"));
          break;
      }
    }
  }


  /**
   * Same thread handling as actionPerformed, so the expired notice can be raised from any thread.
   */
  public void showExpiredMessage(Component c) {

    Runnable task = new ShowExpiredTask(this, c);
    if (SwingUtilities.isEventDispatchThread()) {
      task.run();
    } else {
      try {
        SwingUtilities.invokeAndWait(task);
      } catch (InterruptedException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Stores the license only when verify reports Valid; the model is returned either way so callers
   * can read the failing state.
   */
  public LicenseModel createLicense(final String username, final String key) {
    LicenseModel licenseModel = new SimpleLicenseModel(applicationModel, username, key);
    if (licenseModel.verify() == LicenseModel.State.Valid) {
      storeLicense(licenseModel);
    }
    return licenseModel;
  }

  /**
   * Null properties give the label "Register..."; otherwise the configured label, always followed
   * by an ellipsis.
   */
  final void updateActionName(Properties2 rpa) {
    String label = "Register";
    if (rpa != null) {
      label = (String) rpa.getValue("action.register.label", label);
    }
    putValue(Action.NAME, label + "...");
  }

  /**
   * Rebuilds the license from the saved username and licensekey values; since createLicense stores
   * valid ones, a valid saved license also ends up in the application model.
   */
  public LicenseModel getLicense(Properties2 propertiesModel) {
    return createLicense((String) propertiesModel.getValue("username"), (String) propertiesModel.getValue("licensekey"));
  }

  public LicenseModel createLicenseFor(final String username, final String password) {
    return createLicense(username, password);
  }

}
