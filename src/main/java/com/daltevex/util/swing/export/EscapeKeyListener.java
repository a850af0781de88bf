/*
 * Closes the export dialog; ExportDialog binds it to the Escape key on its content panel.
 */
package com.daltevex.util.swing.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EscapeKeyListener implements ActionListener {
    final ExportDialog dialog;

    EscapeKeyListener(ExportDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.close();
    }
}
