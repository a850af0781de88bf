/*
 * JDialog owned by a frame whose isUndecorated always returns true, whatever its real decorations.
 * MessagePane creates it for cancelable dialogs.
 */
package com.jidesoft.application2;

import java.awt.Frame;

import javax.swing.JDialog;

class UndecoratedFrameDialog extends JDialog {
    final MessagePane messagePane;

    UndecoratedFrameDialog(MessagePane messagePane, Frame owner, String title) {
	super(owner, title);
	this.messagePane = messagePane;
    }

    @Override
    public boolean isUndecorated() {
	return true;
    }
}
