package com.jidesoft.app.dialog;

import com.jidesoft.application2.DialogContext;
import com.jidesoft.application2.DialogEventAdapter;

import java.awt.Component;
import java.awt.Container;

import javax.swing.FocusManager;
import javax.swing.SwingUtilities;

/**
 * Places dialogs and gives the focus back to the component that had it
 * before the first dialog opened.
 */
class FocusRestoringDialogListener extends DialogEventAdapter {

    final DialogPlacer placer;

    FocusRestoringDialogListener(DialogPlacer placer) {
        this.placer = placer;
    }

    /** Places the dialog and remembers the focus owner if no dialog is open yet. */
    @Override
    public void dialogShowing(DialogContext dialogContext) {
        // Only the call with index 0 goes on.
        if (dialogContext.getEventType() != 0) {
            return;
        }
        // Only requests of mode 0 are placed.
        if (dialogContext.getRequest().getType() == 0) {
            placer.placeDialog(dialogContext.getDialog());
        }
        // The focus owner is captured only while no dialog is open, so nested dialogs keep the
        // owner from before the first one.
        if (placer.getDialogs().length != 0) {
            return;
        }
        placer.lastFocusOwner = FocusManager.getCurrentManager().getFocusOwner();
    }

    /** Restores the remembered focus owner when only one dialog is left. */
    @Override
    public void dialogShown(DialogContext dialogContext) {
        if (dialogContext.getRequest().getType() != 0) {
            return;
        }
        // Focus is restored only while exactly one dialog is listed.
        if (placer.getDialogs().length != 1) {
            return;
        }
        Container container = placer.getApplication().getApplicationUIManager().getHost().getCurrentContainer();
        if (container != null) {
            // The active container gets the focus first; the remembered component asks for it
            // afterwards.
            container.requestFocus();
        }
        Component toFocus = placer.lastFocusOwner;
        if (toFocus == null) {
            return;
        }
        final Component f = toFocus;
        // Cleared first, so the next first dialog records a new owner.
        placer.lastFocusOwner = null;
        // Deferred with invokeLater, so the request runs after the events already queued on the
        // event dispatch thread.
        SwingUtilities.invokeLater(new FocusRequester(this, f));
    }

}
