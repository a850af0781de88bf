/*
 * A check box list of columns for the chooser dialog that decides, row by row, whether a check box
 * can be toggled, based on the dialog's column filter, disabled flags and required columns.
 */
package com.jidesoft.grid;

import com.jidesoft.list.ListModelUtils;
import com.jidesoft.swing.CheckBoxList;

import java.awt.Dimension;

import javax.swing.ListModel;
import javax.swing.text.Position;

class ColumnSelectionList extends CheckBoxList {
    ColumnSelectionList(ColumnChooserDialog chooserDialog, ListModel model) {
        super(model);
        _chooserDialog = chooserDialog;
    }

    @Override
    public int getNextMatch(String prefix, int startIndex, Position.Bias bias) {
        return -1;
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        // Only the width is fixed at 300 pixels; the height still comes from the superclass.
        Dimension d = super.getPreferredScrollableViewportSize();
        return new Dimension(300, d.height);
    }

    @Override
    public boolean isCheckBoxEnabled(int index) {
        // The row index is mapped to the underlying model index first, because the filter and the
        // column arrays are indexed by column.
        index = ListModelUtils.getActualIndex(getModel(), index);
        if (_chooserDialog.getColumnFilter() != null && !_chooserDialog.isColumnAccepted(index)) {
            return false;
        }

        boolean[] disabledColumns = _chooserDialog.getDisabledColumnFlags();
        int[] requiredColumns = _chooserDialog.getRequiredColumns();

        // Disabled flags take precedence, and when they are present the required columns are not
        // consulted; an index past the flag array counts as enabled. For example, flags {false,
        // true} disable only column 1, while column 5 stays enabled.
        if (disabledColumns != null) {
            if (disabledColumns.length > index) {
                return !disabledColumns[index];
            }
            else {
                return true;
            }
        }
        else if (requiredColumns != null) {
            for (int requiredColumn : requiredColumns) {
                if (requiredColumn == index) {
                    return false;
                }
            }
            return true;
        }
        else {
            return true;
        }
    }

    final ColumnChooserDialog _chooserDialog;
}
