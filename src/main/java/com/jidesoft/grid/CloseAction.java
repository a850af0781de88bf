/*
 * Dismisses the column chooser dialog without applying anything, recording -1 as the result so it
 * differs from the JOptionPane.OK_OPTION that ApplyAction sets.
 */
package com.jidesoft.grid;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CloseAction extends AbstractAction {
    CloseAction(ColumnChooserDialog chooserDialog, String name) {
        super(name);
        _chooserDialog = chooserDialog;
    }

    public void actionPerformed(ActionEvent e) {
        _chooserDialog.setDialogResult(-1);
        _chooserDialog.setVisible(false);
    }

    final ColumnChooserDialog _chooserDialog;
}
