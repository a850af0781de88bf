/*
 * Action that reports a cancel choice to a DialogButtonPanel: it selects the name of the panel's
 * action stored under CANCEL, or null when no such action is registered.
 */
package com.jidesoft.application2;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class CancelAction extends AbstractAction {
    final DialogButtonPanel panel;

    public CancelAction(DialogButtonPanel panel) {
        super();
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event) {
        Action cancelAction = this.panel.getAction("CANCEL");
        if (cancelAction != null) {
            this.panel.setSelected((String)cancelAction.getValue("Name"));
        } else {
            this.panel.setSelected((String)null);
        }

    }
}
