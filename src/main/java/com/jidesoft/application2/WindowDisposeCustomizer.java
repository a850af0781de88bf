/*
 * Saves the docking layout of each window the host disposes; customizing a window does nothing.
 */
package com.jidesoft.application2;

import java.awt.Container;

class WindowDisposeCustomizer implements DataViewCustomizer {

    final ApplicationLauncher owner;

    WindowDisposeCustomizer(ApplicationLauncher owner) {
        this.owner = owner;
    }

    public void customizeWindow(DataViewWindowManager controller,
                                Container applet) {
        // don't care
    }

    public void disposingWindow(DataViewWindowManager controller,
            Container applet) {
        // With lifecycle disabled, disposal saves no layout.
        if (!owner.isLifecycleEnabled()) {
            return;
        }

        DockingSupport.saveLayout(owner, applet);
    }

}
