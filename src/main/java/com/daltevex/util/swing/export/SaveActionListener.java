package com.daltevex.util.swing.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Save button handler; delegates to the dialog's save.
 */
class SaveActionListener implements ActionListener {
    final ExportDialog dialog;

    SaveActionListener(ExportDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.save();
    }
}
