/*
 * JDialog owned by a dialog whose isUndecorated always returns true, whatever its real
 * decorations. MessagePane creates it for cancelable dialogs.
 */
package com.jidesoft.application2;

import java.awt.Dialog;

import javax.swing.JDialog;

class UndecoratedDialogDialog extends JDialog {
    final MessagePane messagePane;

    UndecoratedDialogDialog(MessagePane messagePane, Dialog owner, String title) {
	super(owner, title);
	this.messagePane = messagePane;
    }

    @Override
    public boolean isUndecorated() {
	return true;
    }
}
