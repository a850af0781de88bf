/*
 * Turns the owner's ask-on-exit setting off while the queued "exitDialog" request is showing, then
 * restores the canExit() value captured just before.
 */
package com.jidesoft.window.menu;

import com.jidesoft.application2.DialogEventAdapter;
import com.jidesoft.application2.DialogContext;

class ExitDialogListener extends DialogEventAdapter {

    final DataModelTracker owner;
    
    ExitDialogListener(DataModelTracker owner) {
        this.owner = owner;
    }

    /**
     * Set in dialogShowing and read back in dialogShown; false until the first exit dialog is
     * seen.
     */
    boolean previousExitState;

    @Override
    public void dialogShowing(DialogContext dc) {
        // Reference comparison: only the exact queued request object matches, not an equal one.
        if (dc.getRequest() == dc.getApplicationContext().getQueuedRequest("exitDialog")) {
            // The state saved here is restored in dialogShown, so the two handlers must stay
            // paired.
            previousExitState = owner.canExit();
            owner.setAskOnExit(false);
        }
    }
    
    
    @Override
    public void dialogShown(DialogContext dc) {
        if (dc.getRequest() == dc.getApplicationContext().getQueuedRequest("exitDialog")) {
            owner.setAskOnExit(previousExitState);
        }
    }

}
