/*
 * Sets a small close icon on a button inside the about dialog each time that dialog is about to
 * show. The icon comes from the close action's resource bundle. Other dialogs pass through the
 * adapter unchanged.
 */
package com.jidesoft.window.menu;

import com.jidesoft.application.ResourceBundleManager;
import com.jidesoft.application2.DialogEventAdapter;
import com.jidesoft.app.action.CloseDataAction;
import com.jidesoft.application2.DialogContext;
import com.jidesoft.swing.JideSwingUtilities;

import javax.swing.ImageIcon;
import javax.swing.JButton;

class AboutDialogListener extends DialogEventAdapter {

    final DataModelTracker owner;

    AboutDialogListener(DataModelTracker owner) {
        this.owner = owner;
    }

    @Override
    public void dialogShowing(DialogContext dc) {
        // Compared by identity, so only the about dialog gets the close icon; other dialogs are
        // left untouched.
        if (dc.getRequest() == dc.getApplicationContext().getQueuedRequest("aboutDialog")) {
            JButton closeButton = (JButton)JideSwingUtilities.getDescendantOfClass(JButton.class, dc.getDialog());
            // The looked-up resource is cast to ImageIcon, so the "close.Action.SmallIcon" entry
            // must hold an ImageIcon.
            closeButton.setIcon((ImageIcon)ResourceBundleManager.getObjectFor(CloseDataAction.class, "close.Action.SmallIcon", "resources", ImageIcon.class));
        }
    }
    
}
