package com.jidesoft.window.menu;

import com.jidesoft.application2.V;
import com.jidesoft.application2.ab;

class ExitDialogListener extends V {

    final DataModelTracker owner;
    
    ExitDialogListener(DataModelTracker owner) {
        this.owner = owner;
    }

    boolean previousExitState;

    @Override
    public void dialogShowing(ab dc) {
        if (dc.d() == dc.f().b("exitDialog")) {
            // The state saved here is restored in dialogShown, so the two handlers must stay
            // paired.
            previousExitState = owner.canExit();
            owner.setAskOnExit(false);
        }
    }
    
    
    @Override
    public void dialogShown(ab dc) {
        if (dc.d() == dc.f().b("exitDialog")) {
            owner.setAskOnExit(previousExitState);
        }
    }

}
