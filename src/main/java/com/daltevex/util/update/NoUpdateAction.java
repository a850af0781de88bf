/*
 * Action labelled "No update..." that, when fired, queues an UpdateConfirmDialog on the event
 * thread. That dialog reads this action's parent, model and updateAction fields directly.
 */
package com.daltevex.util.update;

import com.daltevex.application.ApplicationModel;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

public class NoUpdateAction extends AbstractAction {
        final Component parent;
        final ApplicationModel model;
        final UpdateFoundAction updateAction;

        public NoUpdateAction(Component parent, ApplicationModel model, final UpdateFoundAction updateAction) {
            super("No update...");
            this.parent = parent;
            this.model = model;
            this.updateAction = updateAction;
        }

        public void actionPerformed(ActionEvent actionEvent) {
            // invokeLater returns at once, so the dialog opens only after the current event has
            // finished.
            SwingUtilities.invokeLater(new UpdateConfirmDialog(this, actionEvent));
        }
    }
