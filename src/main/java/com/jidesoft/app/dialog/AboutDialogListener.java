package com.jidesoft.app.dialog;

import com.jidesoft.application2.ApplicationContext;
import com.jidesoft.application2.DialogButtonPanel;
import com.jidesoft.application2.DialogContext;
import com.jidesoft.application2.DialogEventAdapter;
import com.jidesoft.swing.JideSwingUtilities;

/**
 * Hides the button panel of the about dialog.
 */
public class AboutDialogListener extends DialogEventAdapter {

    final ApplicationContext owner;

    public AboutDialogListener(ApplicationContext owner) {
        this.owner = owner;
    }
    
    /**
     * Hides the button panel of the about dialog and resizes the dialog.
     */
    @Override
    public void dialogShowing(DialogContext dialogContext) {
        // Compared by identity with the request registered as "aboutDialog".
        if (dialogContext.getRequest() == dialogContext.getApplicationContext().getQueuedRequest("aboutDialog")) {
            JideSwingUtilities.getDescendantOfClass(DialogButtonPanel.class, dialogContext.getDialog())
                    .setVisible(false);
            // pack resizes the dialog without the space of the hidden panel.
            dialogContext.getDialog().pack();
        }
    }

}
