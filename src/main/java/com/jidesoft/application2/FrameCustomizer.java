/*
 * Customizes windows from the host so that their closing reaches the host. Frames get a window
 * listener and internal frames an internal frame listener. Disposal is ignored.
 */
package com.jidesoft.application2;

import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;

class FrameCustomizer implements DataViewCustomizer {

    final ApplicationOpenedListener owner;

    FrameCustomizer(ApplicationOpenedListener owner) {
        this.owner = owner;
    }

    public void customizeWindow(DataViewWindowManager controller,
            Container applet) {
        // Containers that are neither a JFrame nor a JInternalFrame get no close listener.
        if (applet instanceof JFrame) {
            ((JFrame) applet)
                    .addWindowListener(new FrameCloseListener(this));
        } else if (applet instanceof JInternalFrame) {
            ((JInternalFrame) applet)
                    .addInternalFrameListener(new InternalFrameCloseListener(
                            this));
        }
    }

    public void disposingWindow(DataViewWindowManager controller,
            Container applet) {
        // don't care
    }

}
