/*
 * For each dialog about to show for a progress request, sets its button panel alignment to 0 and
 * clears both the root pane's default button and the dialog's default action, so the dialog has no
 * default button. Dialogs for other requests are not changed.
 */
package com.jidesoft.app.dialog;

import com.jidesoft.application2.DialogButtonPanel;
import com.jidesoft.application2.DialogContext;
import com.jidesoft.application2.DialogEventAdapter;
import com.jidesoft.application2.ProgressDialogRequest;
import com.jidesoft.application2.StandardDialog;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Component;

import javax.swing.JDialog;

/**
 * Makes sure progress dialogs have no default button.
 */
class DefaultButtonResetListener extends DialogEventAdapter {

    final DialogPlacer owner;

    DefaultButtonResetListener(DialogPlacer owner) {
        this.owner = owner;
    }

    @Override
    public void dialogShowing(DialogContext dialogContext) {
        // Only progress requests are changed; other dialogs keep the default button they were
        // built with.
        if (dialogContext.getRequest() instanceof ProgressDialogRequest) {
            Component button = JideSwingUtilities.getDescendantOfClass(DialogButtonPanel.class, dialogContext.getDialog());
            // A dialog without a button panel is left as it is, and returning here also skips the
            // casts below, which expect the dialog to be a JDialog and a StandardDialog.
            if (button == null) {
                return;
            }
            ((DialogButtonPanel) button).setAlignment(0);
            ((JDialog) dialogContext.getDialog()).getRootPane().setDefaultButton(null);
            ((StandardDialog) dialogContext.getDialog()).setDefaultAction(null);
        }
    }

}
