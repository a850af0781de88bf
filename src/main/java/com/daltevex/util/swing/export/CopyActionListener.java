package com.daltevex.util.swing.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Copy button handler; delegates to the dialog's copy.
 */
class CopyActionListener implements ActionListener {
    final ExportDialog dialog;

    CopyActionListener(ExportDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.copy();
    }
}
