/*
 * Listener for the color dialog's Reset button: it puts back the chooser value the dialog saved
 * when it was last shown.
 */
package com.jidesoft.combobox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetAction implements ActionListener {
    ResetAction(final ColorChooserDialog dialog) {
        super();
        this.dialog = dialog;
    }

    public void actionPerformed(final ActionEvent actionEvent) {
        this.dialog.restoreSavedValue();
    }

    final ColorChooserDialog dialog;
}
