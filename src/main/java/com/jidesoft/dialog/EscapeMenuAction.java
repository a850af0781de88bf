/*
 * Wraps a dialog's cancel action so that its key first dismisses any open Swing menu.
 * PopupPropertyListener builds one around the current cancel action and binds it on the dialog's
 * root pane.
 */
package com.jidesoft.dialog;

import com.jidesoft.swing.DelegateAction;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

// Closes an open menu instead of running the wrapped action.
class EscapeMenuAction extends DelegateAction {
    final PopupPropertyListener listener;

    EscapeMenuAction(PopupPropertyListener listener, Action action) {
        super(action);
        this.listener = listener;
    }

    @Override
    public boolean delegateActionPerformed(ActionEvent event) {
        if(this.isMenuOpen()) {
            MenuSelectionManager.defaultManager().clearSelectedPath();
            // Returning true reports the event as handled by this wrapper.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isDelegateEnabled() {
        // Enabled only while some menu path is selected, so the answer tracks the shared
        // MenuSelectionManager on every call.
        return this.isMenuOpen();
    }

    private boolean isMenuOpen() {
        MenuElement[] selectedPath = MenuSelectionManager.defaultManager().getSelectedPath();
        // A null path and an empty path both count as no menu open.
        return selectedPath != null && selectedPath.length > 0;
    }
}
