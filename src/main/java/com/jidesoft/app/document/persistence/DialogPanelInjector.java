package com.jidesoft.app.document.persistence;

import com.jidesoft.application2.DialogContext;
import com.jidesoft.application2.DialogEventAdapter;
import com.jidesoft.application2.MessagePane;

import java.awt.Component;

import javax.swing.JPanel;

/**
 * Customise a ConfirmationDialog to use panel content rather than plain msg.
 */
class DialogPanelInjector extends DialogEventAdapter {
    final JPanel panel;
    final MultiSaveDialog owner;

    DialogPanelInjector(MultiSaveDialog confirmationDialog, JPanel list) {
        super();
        this.owner = confirmationDialog;
        this.panel = list;
    }

    /**
     * Puts the panel into the dialog's message pane, if the dialog shows one.
     *
     * @param ctx of the dialog - contains its content.
     */
    @Override
    public void dialogShowing(DialogContext ctx) {
        Component c = ctx.getComponent();
        // Only a MessagePane receives the panel. Any other component keeps the plain message.
        if (c instanceof MessagePane) {
            ((MessagePane) ctx.getComponent()).setContent(panel);
        }
    }


}
