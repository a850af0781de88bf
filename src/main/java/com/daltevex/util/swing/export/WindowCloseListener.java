/*
 * Routes the window close request to the dialog's close, needed because ExportDialog uses
 * DO_NOTHING_ON_CLOSE.
 */
package com.daltevex.util.swing.export;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
    final ExportDialog dialog;

    WindowCloseListener(ExportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        dialog.close();
    }
}
