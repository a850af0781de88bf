/*
 * Delegate action that closes an open Swing menu by clearing the global selection path and returns
 * true. When nothing is selected it returns false and reports itself disabled. Its open-menu test
 * reads only the shared MenuSelectionManager.
 */
package com.jidesoft.dialog;

import com.jidesoft.swing.DelegateAction;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

class MenuDismissAction extends DelegateAction {
    final DialogPane dialogPane;

    MenuDismissAction(DialogPane dialogPane, Action action) {
        super(action);
        this.dialogPane = dialogPane;
    }

    @Override
    public boolean delegateActionPerformed(ActionEvent event) {
        if(this.isMenuOpen()) {
            MenuSelectionManager.defaultManager().clearSelectedPath();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isDelegateEnabled() {
        return this.isMenuOpen();
    }

    private boolean isMenuOpen() {
        MenuElement[] selectedPath = MenuSelectionManager.defaultManager().getSelectedPath();
        // A null path and an empty path are both treated as no open menu.
        return selectedPath != null && selectedPath.length > 0;
    }
}
