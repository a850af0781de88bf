package com.daltevex.util.update;

import com.install4j.api.launcher.ApplicationLauncher;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;

/**
 * Starts the install4j updater application with the given id, which downloads and installs the
 * new version.
 */
public class UpdateFoundAction extends AbstractAction {

    private final String updaterId;

    public UpdateFoundAction(String updaterId) {
        super("Update...");
        this.updaterId = updaterId;
    }

    /**
     * Without install4j support (not started from an installation) nothing happens.
     */
    public void actionPerformed(ActionEvent e) {
        try {
            ApplicationLauncher.launchApplication(updaterId, null, false, null);
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (UnsatisfiedLinkError ule) {
            // no install4j support
        } catch (NoClassDefFoundError ncdfe) {
            // no install4j support
        }
    }
}
