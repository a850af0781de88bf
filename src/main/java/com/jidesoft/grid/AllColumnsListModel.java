/*
 * Exposes every column of the dialog's table model as a list item, one per model column, with each
 * item's value taken from the dialog's getColumnValue.
 */
package com.jidesoft.grid;

import javax.swing.AbstractListModel;

class AllColumnsListModel extends AbstractListModel {
    AllColumnsListModel(ColumnChooserDialog chooserDialog) {
        _chooserDialog = chooserDialog;
    }

    @Override
    public int getSize() {
        return _chooserDialog._table.getModel().getColumnCount();
    }

    @Override
    public Object getElementAt(int index) {
        // Indexes at or past the column count, and negative indexes, yield null without calling
        // into the dialog.
        if (index >= _chooserDialog._table.getModel().getColumnCount()) {
            return null;
        }
        else if (index >= 0) {
            return _chooserDialog.getColumnValue(index);
        }
        return null;
    }

    final ColumnChooserDialog _chooserDialog;
}
