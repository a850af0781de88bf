/*
 * Swing action that collects a username and license key in a modal dialog, checks them, and
 * installs a valid license on the application model. setResourcesModel must be called before the
 * dialog is shown, because the dialog's title, labels and messages come from the properties model
 * it supplies. A listener on that model keeps the action's label in step with it. setData is the
 * single path that builds and verifies a license, both for typed input and for values loaded from
 * the properties.
 */
package com.daltevex.util.registration;

import com.daltevex.application.ApplicationModel;
import com.daltevex.license.LicenseModel;
import com.daltevex.license.SimpleLicenseModel;
import com.daltevex.resources.ResourcesProvider;
import com.daltevex.properties2.PropertiesEvent;
import com.daltevex.properties2.PropertiesListener2;
import com.daltevex.properties2.Properties2;
import com.daltevex.util.license.RegisterPanel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public final class RegisterAction extends AbstractAction {
    private final ApplicationModel applicationModel;

    private JFrame mainFrame;

    private ResourcesProvider resourcesModel;
    private Properties2 propertiesModel;
    /**
     * Relabels the action whenever the current properties model reports a change.
     */
    private final PropertiesListener2 propertiesListener = new PropertiesListener2() {
        public void propertiesChanged(PropertiesEvent event) {
            refreshActionName(event.getProperties());
        }
    };

    public RegisterAction(ApplicationModel applicationModel) {
        this.applicationModel = applicationModel;
    }

    public void setMainFrame(JFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    public void setResourcesModel(ResourcesProvider resourcesModel) {
        this.resourcesModel = resourcesModel;

        // Detaches from the previous properties model first, so that model stops relabelling this
        // action after the switch.
        if (propertiesModel != null) {
            propertiesModel.removePropertiesListener(propertiesListener);
        }

        propertiesModel = resourcesModel.getPropertiesModel();

        if (propertiesModel != null) {
            propertiesModel.addPropertiesListener(propertiesListener);
        }

        // Sets the label now, since the listener only fires on later changes; a null properties
        // model gives the default label.
        refreshActionName(propertiesModel);
    }

    private void applyLicense(LicenseModel licenseModel) {
        applicationModel.setLicenseModel(licenseModel);
    }

    public final void actionPerformed(final ActionEvent evt) {
        final Runnable run = new Runnable() {
            public void run() {
                // The dialog is modal, so setVisible below blocks until OK with a valid key or
                // Cancel disposes it.
                final JDialog registrationDialog = new JDialog(mainFrame, (String) propertiesModel.getValue("action.register.title", "Enter License Data"), true);
                // Closing the window does nothing; the dialog ends only through OK with a valid
                // key or through Cancel.
                registrationDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
                final RegisterPanel view = new RegisterPanel(propertiesModel);
                registrationDialog.setContentPane(view);

                view.getOkButton().addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        handleRegistration(view, registrationDialog);
                    }
                });

                view.getCancelButton().addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        registrationDialog.dispose();
                    }
                });

                // Loading the stored username and key also installs them when they are valid, as a
                // side effect of setData.
                if (loadLicenseData(propertiesModel).verify() == LicenseModel.State.Expired) {
                    showLicenseExpiredMessage(mainFrame);
                }

                registrationDialog.pack();
                registrationDialog.setLocationRelativeTo(mainFrame);

                registrationDialog.setVisible(true);
            }
        };

        // Runs directly on the event dispatch thread, otherwise runs there and waits; an
        // interruption or an exception from the dialog is only printed.
        if (SwingUtilities.isEventDispatchThread()) {
            run.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(run);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            } catch (InvocationTargetException e1) {
                e1.printStackTrace();
            }
        }
    }

    private void handleRegistration(final RegisterPanel view, JDialog registrationDialog) {
        // setData installs the license on the application model only when it verifies as Valid.
        LicenseModel.State state = setData(view.getUsername(), view.getLicenseKey()).verify();
        if (state == LicenseModel.State.Valid) {

            // The accepted values are written under username and licensekey and saved, so
            // loadLicenseData can read them back later.
            final Properties2 propertiesModel = resourcesModel.getPropertiesModel();
            propertiesModel.setValue("username", view.getUsername());
            propertiesModel.setValue("licensekey", view.getLicenseKey());

            resourcesModel.savePreferences();

            registrationDialog.dispose();
        } else {
            // Each failure state shows its own message from the properties, with the English text
            // as fallback; the dialog stays open for another try.
            switch (state) {
                case EmptyKey : JOptionPane.showMessageDialog(view, propertiesModel.getValue("action.register.empty.key", "The key is empty")); break;
                case EmptyUsername : JOptionPane.showMessageDialog(view, propertiesModel.getValue("action.register.empty.username", "The username is empty")); break;
                case InvalidKey : JOptionPane.showMessageDialog(view, propertiesModel.getValue("action.register.invalid.key", "The key is invalid")); break;
                case InvalidLength : JOptionPane.showMessageDialog(view, propertiesModel.getValue("action.register.invalid.length", "The length of the key is invalid")); break;
                case Expired: showLicenseExpiredMessage(view); break;
                default: JOptionPane.showMessageDialog(view, propertiesModel.getValue("action.register.unknown.error", "Unknown error")); break;
            }
        }
    }

    /**
     * Blocks the caller until the message is dismissed, whichever thread it is called from.
     */
    public void showLicenseExpiredMessage(final Component component) {
         final Runnable run = new Runnable() {
            public void run() {
                JOptionPane.showMessageDialog(component, propertiesModel.getValue("action.register.expired", "The key has expired"));
            }
        };

        if (SwingUtilities.isEventDispatchThread()) {
            run.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(run);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            } catch (InvocationTargetException e1) {
                e1.printStackTrace();
            }
        }

    }

    /**
     * Builds a license for the given values and installs it only when verify returns Valid; the
     * model is returned either way so callers can inspect its state.
     */
    public LicenseModel setData(final String username, final String licenseKey) {
        final LicenseModel data = new SimpleLicenseModel(applicationModel, username, licenseKey);
        if (data.verify() == LicenseModel.State.Valid) {
            applyLicense(data);
        }
        return data;
    }

    private void refreshActionName(final Properties2 propertiesModel) {
        // For example, a label property of Register gives the action name Register...; without a
        // properties model the default is used.
        String name = "Register";
        if(propertiesModel != null) {
            name = (String) propertiesModel.getValue("action.register.label", name);
        }
        putValue(Action.NAME, name + "...");
    }

    /**
     * Reads the stored username and licensekey values; the properties model passed in must be
     * non-null.
     */
    public LicenseModel loadLicenseData(final Properties2 propertiesModel) {
        return setData((String) propertiesModel.getValue("username"), (String) propertiesModel.getValue("licensekey"));
    }


    public LicenseModel loadLicenseData(final String username, final String licenseKey) {
        return setData(username, licenseKey);
    }
}
