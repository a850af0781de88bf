/*
 * Keeps the chooser dialog's status label and apply button in step with the selection. With no
 * selected columns the label shows the no-selection text in red and apply is disabled; otherwise
 * it shows the selected text in black and apply is enabled.
 */
package com.jidesoft.grid;

import java.awt.Color;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionStatusListener implements ListSelectionListener {
    SelectionStatusListener(ColumnChooserDialog chooserDialog, String no_selected_column, String columns_selected) {
        _chooserDialog = chooserDialog;
        _no_selected_column = no_selected_column;
        _columns_selected = columns_selected;
    }

    public void valueChanged(ListSelectionEvent e) {
        // Does nothing until both the apply button and the status label exist on the dialog.
        if (_chooserDialog._applyButton == null) {
            return;
        }
        if (_chooserDialog._statusLabel == null) {
            return;
        }

        // If the dialog holds one or more selected items, the label and button are left as they
        // are.
        if (_chooserDialog._selectedItems != null) {
            if (_chooserDialog._selectedItems.size() >= 1) {
                return;
            }
        }
        // The selection array must not be null, because its length is read directly.
        int[] selection = _chooserDialog.getSelectedColumns();
        if (selection.length == 0) {
            _chooserDialog._statusLabel.setText(_no_selected_column);
            _chooserDialog._statusLabel.setForeground(Color.RED);
            _chooserDialog._applyButton.setEnabled(false);
        }
        else {
            _chooserDialog._statusLabel.setText(_columns_selected);
            _chooserDialog._statusLabel.setForeground(Color.BLACK);
            _chooserDialog._applyButton.setEnabled(true);
        }
    }

    final String _no_selected_column;
    final String _columns_selected;
    final ColumnChooserDialog _chooserDialog;
}
