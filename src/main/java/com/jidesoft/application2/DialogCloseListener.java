/*
 * Decides whether the chooser's window may close: it asks the application with dialog event 1 and
 * disposes the dialog only on a true reply, leaving the result untouched.
 */
package com.jidesoft.application2;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogCloseListener extends WindowAdapter
 {
    DialogCloseListener(ApproveFileChooser fileChooser)
    {
        this.fileChooser = fileChooser;
    }

    @Override
    public void windowClosing(WindowEvent e)
    {
        if (fileChooser.owner.getApplication().fireDialogEvent(fileChooser.dialog,
                fileChooser, fileChooser.fileRequest, fileChooser.dialogResult,
                    1) == true)
        {
            fileChooser.dialog.dispose();
        }
    }

    final ApproveFileChooser fileChooser;
}
