/*
 * Iconify button for the shared title-bar panel shown while frames are maximized: a click turns
 * the controller's current frame into a desktop icon.
 */
package com.jidesoft.mdi.maximize;

import com.jidesoft.application2.DataViewAction;

import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;

import javax.swing.Icon;
import javax.swing.JInternalFrame;

class IconifyAction extends DataViewAction {
    final MaximizedMdiController controller;
    final MaximizedButtonPanel buttonPanel;

    IconifyAction(MaximizedButtonPanel buttonPanel, String name, Icon iconifyIcon, MaximizedMdiController controller) {
        super(name, iconifyIcon);
        this.buttonPanel = buttonPanel;
        this.controller = controller;
    }

    @Override
    public void actionPerformedDetached(ActionEvent e) {
        // Iconifies whichever frame e() returns at click time. A veto leaves the frame unchanged
        // and is not reported.
        try {
            // The cast requires a JInternalFrame. A ClassCastException from any other type is not
            // caught by the veto handler below and escapes the click.
            JInternalFrame frame = (JInternalFrame) buttonPanel.controller.getCurrentContainer();
            frame.setIcon(true);
        } catch (PropertyVetoException ex) {
        }
    }
}
