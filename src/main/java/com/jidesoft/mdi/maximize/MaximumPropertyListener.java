/*
 * Reacts to a frame's "maximum" property change. On maximize it removes the title pane and the
 * border, and shows the shared button panel when multiple opens are allowed. On restore it
 * reinstalls the frame's UI and hides the panel.
 */
package com.jidesoft.mdi.maximize;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JInternalFrame;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * Maps the maximum property
 */
class MaximumPropertyListener implements PropertyChangeListener {
    final MaximizedMdiController controller;

    MaximumPropertyListener(MaximizedMdiController controller) {
        this.controller = controller;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        JInternalFrame frame = (JInternalFrame) evt.getSource();
        if ((Boolean) evt.getNewValue()) {
            ((BasicInternalFrameUI) frame.getUI()).setNorthPane(null);
            frame.setBorder(null);
            frame.validate();
            controller.buttonPanel.setVisible(controller.getApplication().isAllowsMultipleOpens());
        } else {
            // updateUI reinstalls the look-and-feel, which brings back the title pane and border
            // removed on maximize.
            frame.updateUI();
            frame.validate();
            controller.buttonPanel.setVisible(false);
        }
    }
}
