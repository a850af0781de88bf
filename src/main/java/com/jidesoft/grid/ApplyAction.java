/*
 * Commits the column chooser dialog: depending on which list model the dialog holds, it either
 * applies the converted selection or sets the visible columns directly, then records OK as the
 * result and hides the dialog.
 */
package com.jidesoft.grid;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class ApplyAction extends AbstractAction {
    ApplyAction(ColumnChooserDialog chooserDialog, String name) {
        super(name);
        _chooserDialog = chooserDialog;
    }

    public void actionPerformed(ActionEvent e) {
        // The scrollable and fixed models take the same path, converting the selection before
        // applying it; the hidden-columns branch below passes the raw selection to
        // TableColumnChooser.setVisibleColumns instead.
        if (_chooserDialog._scrollableColumnsListModel != null) {
            _chooserDialog.applySelectedColumns(_chooserDialog.convertSelectedColumns(_chooserDialog.getSelectedColumns()));
            _chooserDialog.setDialogResult(JOptionPane.OK_OPTION);
            _chooserDialog.setVisible(false);
        }
        else if (_chooserDialog._fixedColumnsListModel != null) {
            _chooserDialog.applySelectedColumns(_chooserDialog.convertSelectedColumns(_chooserDialog.getSelectedColumns()));
            _chooserDialog.setDialogResult(JOptionPane.OK_OPTION);
            _chooserDialog.setVisible(false);
        }
        else {
            // With none of the three list models present, nothing is applied but the dialog still
            // closes with OK.
            if (_chooserDialog._hiddenColumnsListModel != null) {
                int[] newOrder = _chooserDialog.getSelectedColumns();
                TableColumnChooser.setVisibleColumns(_chooserDialog._table, newOrder);
            }
            _chooserDialog.setDialogResult(JOptionPane.OK_OPTION);
            _chooserDialog.setVisible(false);
        }
    }

    final ColumnChooserDialog _chooserDialog;
}
