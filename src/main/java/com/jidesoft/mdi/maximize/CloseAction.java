/*
 * Close button for the shared title-bar panel shown while frames are maximized: a click closes the
 * frame the controller reports as current.
 */
package com.jidesoft.mdi.maximize;

import com.jidesoft.application2.DataViewAction;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JInternalFrame;

class CloseAction extends DataViewAction {
    final MaximizedMdiController controller;
    final MaximizedButtonPanel buttonPanel;

    CloseAction(MaximizedButtonPanel buttonPanel, String name, Icon closeIcon, MaximizedMdiController controller) {
        super(name, closeIcon);
        this.buttonPanel = buttonPanel;
        this.controller = controller;
    }

    @Override
    public void actionPerformedDetached(ActionEvent e) {
        // The cast requires the current container to be a JInternalFrame; any other type throws
        // ClassCastException before the close runs.
        JInternalFrame frame = (JInternalFrame) buttonPanel.controller.getCurrentContainer();
        // doDefaultCloseAction fires internalFrameClosing and then follows the frame's own default
        // close operation.
        frame.doDefaultCloseAction();
    }
}
