/*
 * Switches one menu action between two behaviours, cascade and bring-all-to-front, through a
 * cascading flag that setCascading changes together with the label and accelerator. When not
 * cascading, and at least 100 ms have passed since MacOSMenuBuilder.startTime, invoking it
 * reattaches every container of the window manager. Otherwise it runs the inherited cascade and
 * switches back. The shared startTime, stamped when cascading is turned off, sends clicks inside
 * that 100 ms window down the inherited path.
 */
package com.jidesoft.app.action;

import com.jidesoft.application.ActionResourcesBinding;
import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application.ResourceBindingException;
import com.jidesoft.application.ResourceBundleManager;
import com.jidesoft.application2.ApplicationLauncher;
import com.jidesoft.application2.DataViewEvent;
import com.jidesoft.application2.DataViewWindowManager;
import com.jidesoft.app.dialog.MacOSMenuBuilder;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

/**
 * this class is used to implement the Bring All To Front menu action
 */
public class BringAllToFrontAction extends CascadeAction {
    /**
     * The cascading.
     */
    private boolean cascading;

    /**
     * Sets the cascading.
     *
     * @param b the b
     */
    public synchronized void setCascading(boolean b) {
        // Because of this early return, switching off an action that is already off neither
        // restamps startTime nor rebinds its resources.
        if (cascading == b)
            return;
        cascading = b;
        if (b) {
            putValue(NAME, ResourceBundleManager.getFormattedString(
                    BringAllToFrontAction.class,
                    "cascadeWindows.Action.Name", "resources", (Object) null));
            putValue(ACCELERATOR_KEY,
                    ResourceBundleManager.getObjectFor(
                            BringAllToFrontAction.class,
                            "cascadeWindows.Action.AcceleratorKey",
                            "resources", KeyStroke.class));
        } else {
            MacOSMenuBuilder.startTime = System.currentTimeMillis();
            try {
                ResourceBundleManager.bindObject(this,
                        new ActionResourcesBinding(
                                "activateAllWindows", this));
            } catch (ResourceBindingException ex) {
                GUIApplication.logError(
                        "Error resetting \"Bring All To Front\" action " +
                                "properties.", ex);
            }
        }
    }

    public void actionPerformedDetached(ActionEvent e) {
        ApplicationLauncher launcher = getApplication().
                getApplicationUIManager();
        if (launcher == null)
            return;
        DataViewWindowManager host = launcher.getHost();
        // Holding the host's monitor keeps two invocations on the same manager from interleaving
        // their flag check and window changes.
        synchronized (host) {
            // Example: with startTime 1000, a click at 1050 gives 50 < 100, so the inherited path
            // runs; a click at 1100 or later with cascading off reattaches the containers.
            if (!cascading &&
                    System.currentTimeMillis() - MacOSMenuBuilder.startTime >=
                            100) {
                cascadeWindows(host);
            } else {
                super.actionPerformedDetached(e);
                setCascading(false);
            }
        }
    }

    /**
     * Attaches each container of the window manager, from the last to the first.
     *
     * @param host The window manager.
     */
    public void cascadeWindows(DataViewWindowManager host) {
        Container containers[] = host.getAllContainers();
        for (int i = containers.length - 1; i >= 0; i--) {
            host.attachDataView(null,
                    containers[i]);
        }
    }

    public void dataViewMinimized(DataViewEvent h) {
    }

    public void dataViewNormalized(DataViewEvent h) {
    }
}
