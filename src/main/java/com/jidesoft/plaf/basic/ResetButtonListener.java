/*
 * Reset button handler that puts the dialog's chooser back to the value it had when the dialog was
 * last shown.
 */
package com.jidesoft.plaf.basic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetButtonListener implements ActionListener {
    final ColorChooserDialog dialog;

    ResetButtonListener(ColorChooserDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.restoreSavedValue();
    }
}
