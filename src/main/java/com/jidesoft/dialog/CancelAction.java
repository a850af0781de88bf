/*
 * Button action that stores -1 as the popup dialog's result and then hides the dialog. The dialog
 * also starts with -1, so a dialog closed without any choice reads the same as Cancel.
 */
package com.jidesoft.dialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CancelAction extends AbstractAction {
    final PopupDialog dialog;

    CancelAction(PopupDialog dialog, String name) {
        super(name);
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        this.dialog.setResult(-1);
        this.dialog.setVisible(false);
    }
}
