// Stand-in for JIDE's cancel action of the combo box chooser dialog (closed JIDE code): passes the cancel on to the dialog's cancel listener and hides the dialog.
package com.jidesoft.combobox;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CancelAction extends AbstractAction {
    final ColorChooserDialog dialog;

    CancelAction(ColorChooserDialog dialog, String name) {
        super(name);
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        if (dialog.cancelListener != null) {
            dialog.cancelListener.actionPerformed(e);
        }
        dialog.setVisible(false);
    }
}
