package com.jidesoft.window.menu;

import com.jidesoft.application.S;
import com.jidesoft.application2.V;
import com.jidesoft.app.action.h;
import com.jidesoft.application2.ab;
import com.jidesoft.swing.aT;

import javax.swing.ImageIcon;
import javax.swing.JButton;

class AboutDialogListener extends V {

    final DataModelTracker owner;

    AboutDialogListener(DataModelTracker owner) {
        this.owner = owner;
    }

    @Override
    public void dialogShowing(ab dc) {
        // Compared by identity, so only the about dialog gets the close icon; other dialogs are
        // left untouched.
        if (dc.d() == dc.f().b("aboutDialog")) {
            JButton closeButton = (JButton)aT.a(JButton.class, dc.b());
            closeButton.setIcon((ImageIcon)S.a(h.class, "close.Action.SmallIcon", "resources", ImageIcon.class));
        }
    }
    
}
