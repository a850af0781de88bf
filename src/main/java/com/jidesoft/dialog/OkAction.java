/*
 * Button action that stores 0 as the popup dialog's result and hides it, so getResult can tell it
 * apart from Cancel's -1.
 */
package com.jidesoft.dialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class OkAction extends AbstractAction {
    final PopupDialog dialog;

    OkAction(PopupDialog dialog, String name) {
        super(name);
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        this.dialog.setResult(0);
        this.dialog.setVisible(false);
    }
}
