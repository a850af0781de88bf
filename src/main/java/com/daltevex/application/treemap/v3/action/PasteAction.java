package com.daltevex.application.treemap.v3.action;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Pastes the clipboard into the component that has the keyboard focus, through that component's
 * transfer handler. Does nothing when the focus owner has none.
 */
public class PasteAction extends AbstractAction {

    public PasteAction() {
        super("Paste");
    }

    public void actionPerformed(ActionEvent e) {
        final Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        if (focusOwner instanceof JComponent && ((JComponent) focusOwner).getTransferHandler() != null) {
            TransferHandler.getPasteAction().actionPerformed(new ActionEvent(focusOwner, ActionEvent.ACTION_PERFORMED, (String) TransferHandler.getPasteAction().getValue(NAME)));
        }
    }
}
