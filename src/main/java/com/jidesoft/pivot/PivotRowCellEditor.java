/*
 * Maps a row-header cell to a cell of the underlying table model. The column is shifted by the
 * pivot model's offset and both indices are turned into model indices, then editability is checked
 * and the value is written there.
 */
package com.jidesoft.pivot;

import com.jidesoft.swing.JideSwingUtilities;

/**
 * Cell visitor that reads and updates values directly in the underlying
 * table model through the row mapping of the pivot model.
 */
class PivotRowCellEditor implements PivotCellVisitor {

    final PivotTableModel2 pivotModel;

    PivotRowCellEditor(PivotTableModel2 pivotModel2) {
        this.pivotModel = pivotModel2;
    }

    public boolean isCellVisible(BasePivotDataModel data, int r, int c) {
        // Despite its name, offset holds the model column. For example, c=1 with an offset of 2
        // looks up the model column for view column 3.
        int offset = pivotModel.getModelColumn(c + pivotModel.getOffset());
        int row = pivotModel.getModelRow(r);

        // A model row of -1 means the view row has no source row.
        if (PivotField.mode == 0  && row == -1) {
            return false;
        }

        return data.getTableModel().isCellEditable(row, offset);
    }

    public void setCellValue(BasePivotDataModel data, Object value, int r, int c) {
        int offset = pivotModel.getModelColumn(c + pivotModel.getOffset());
        int row = pivotModel.getModelRow(r);

        if (PivotField.mode == 0 ) {
            if (row == -1) {
                return;
            }

            if (PivotField.mode == 0  && !data.getTableModel().isCellEditable(row, offset)) {
                return;
            }
        }

        // update underlying model
        Object oldValue = data.getTableModel().getValueAt(row, offset);

        // setValueAt is only called when the value actually differs.
        if (!JideSwingUtilities.equals(oldValue, value)) {
            data.getTableModel().setValueAt(value, row, offset);
        }

    }
}
