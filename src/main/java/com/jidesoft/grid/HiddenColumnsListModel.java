/*
 * Lists only the columns not in the dialog's excluded list. The size is the model column count
 * minus the excluded count, and each list position is mapped to a column index through the dialog
 * before its value is fetched.
 */
package com.jidesoft.grid;

import java.util.List;

import javax.swing.AbstractListModel;

class HiddenColumnsListModel extends AbstractListModel {
    HiddenColumnsListModel(ColumnChooserDialog chooserDialog) {
        _chooserDialog = chooserDialog;
    }

    public int getSize() {
        List list = _chooserDialog.getExcludedColumns();
        // A null excluded list counts as zero; for example, 8 columns with 3 excluded give a size
        // of 5.
        return _chooserDialog._table.getModel().getColumnCount() - (list == null ? 0 : list.size());
    }

    public Object getElementAt(int index) {
        int visibleIndex = _chooserDialog.convertToColumnIndex(index);
        if (visibleIndex >= _chooserDialog._table.getModel().getColumnCount()) {
            return null;
        }
        else {
            return _chooserDialog.getColumnValue(visibleIndex);
        }
    }

    final ColumnChooserDialog _chooserDialog;
}
