/*
 * Refreshes the dialog's title on each change event from the tab page, which the dialog's
 * constructor registers it for.
 */
package com.jidesoft.dnd;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TitleUpdateListener implements ChangeListener {
    final DetachedTabDialog dialog;

    TitleUpdateListener(DetachedTabDialog dialog) {
        this.dialog = dialog;
    }

    public void stateChanged(ChangeEvent e) {
        dialog.updateTitle();
    }
}
