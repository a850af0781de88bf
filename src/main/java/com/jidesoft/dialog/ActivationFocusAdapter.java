/*
 * Moves keyboard focus to the popup dialog's content component each time the dialog window becomes
 * the active window.
 */
package com.jidesoft.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ActivationFocusAdapter extends WindowAdapter {
    final PopupDialog dialog;

    ActivationFocusAdapter(PopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowActivated(WindowEvent event) {
        // PopupDialog.buildLayout adds this adapter only when a content component exists at layout
        // time.
        this.dialog.getContentComponent().requestFocus();
    }
}
