/*
 * Restore button for the shared title-bar panel shown while frames are maximized. A click passes
 * the current container to addContainer, which clears the controller's maximized flag and also
 * runs the base addContainer on other maximized or iconified frames.
 */
package com.jidesoft.mdi.maximize;

import com.jidesoft.application2.DataViewAction;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class RestoreAction extends DataViewAction {
    final MaximizedMdiController controller;
    final MaximizedButtonPanel buttonPanel;

    RestoreAction(MaximizedButtonPanel buttonPanel, String name, Icon restoreIcon, MaximizedMdiController controller) {
        super(name, restoreIcon);
        this.buttonPanel = buttonPanel;
        this.controller = controller;
    }

    @Override
    public void actionPerformedDetached(ActionEvent e) {
        // Acts on the container that e() returns when clicked, through the controller's j
        // override.
        buttonPanel.controller.addContainer(buttonPanel.controller.getCurrentContainer());
    }
}
