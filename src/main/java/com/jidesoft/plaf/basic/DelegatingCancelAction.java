/*
 * Forwards each firing, with its event, to the dialog's cancelAction as held at that moment; the
 * name only labels this action.
 */
package com.jidesoft.plaf.basic;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DelegatingCancelAction extends AbstractAction {
    final ColorChooserDialog dialog;

    DelegatingCancelAction(ColorChooserDialog dialog, String name) {
        super(name);
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.cancelAction.actionPerformed(e);
    }
}
