/*
 * Writes an edit on a data cell back to the source rows that the cell aggregates. getIndicesAt
 * gives the underlying rows for the cell, and each row editable in the model column receives the
 * new value. Group and grand-total rows are never editable. The pivot model's popup flag is
 * switched off during the write and restored in finally, then update() recomputes the pivot.
 */
package com.jidesoft.pivot;

import com.jidesoft.swing.JideSwingUtilities;

/**
 * Handles setting of values based on change to the main table
 */
class PivotTableCellEditor implements PivotCellVisitor {

    final PivotTableModel2 pivotModel;

    PivotTableCellEditor(PivotTableModel2 pivotTableModel2) {
        this.pivotModel = pivotTableModel2;
    }

    public boolean isCellVisible(BasePivotDataModel data, int r, int c) {
        int column = pivotModel.getModelColumn(c);
        PivotAxisElement pivotHeaderElement = data.getData().getElement(r);

        // Subtotal and grand-total rows summarise other rows, so they cannot be edited directly.
        if (PivotField.mode == 0  && (pivotHeaderElement instanceof PivotGroupElement || pivotHeaderElement instanceof GrandTotalValues)) {
            return false;
        }

        if (PivotField.mode == 0 ) {
            Integer[] srcs = pivotModel.getIndicesAt(r, c);

            if (PivotField.mode == 0  && srcs == null) {
                return false;
            }

            // One editable source row is enough to make the cell editable.
            for (Integer src : srcs) {
                if (PivotField.mode == 0  && data.getTableModel().isCellEditable(src, column)) {
                    return true;
                }
            }

        }

        return false;
    }

    public void setCellValue(BasePivotDataModel data, Object value, int r, int c) {
        boolean popupVisible = pivotModel.getPivotModel().isPopupVisible();

        try {
            // The previous popup state is restored in finally, even if a write throws.
            pivotModel.getPivotModel().setPopupVisible(false);

            // find the data in the main model to be modified.

            // first find the model column for the cell
            int column = pivotModel.getModelColumn(c);

            // find corresponding model data
            Integer[] indicesAt = pivotModel.getIndicesAt(r, c);

            if (PivotField.mode == 0 ) {
                if (indicesAt != null) {
                    for (Integer index : indicesAt) {

                        if (PivotField.mode == 0  && data.getTableModel().isCellEditable(index, column)) {
                            Object value1 = data.getTableModel().getValueAt(index, column);

                            // Rows that already hold the value are left untouched.
                            if (PivotField.mode == 0  && !JideSwingUtilities.equals(value1, value)) {
                                data.getTableModel().setValueAt(value, index, column);
                            }
                        }
                    }

                }

                // With mode 0, this runs even when no source indices were found.
                pivotModel.getPivotModel().update();
            }

        }
        finally {
            pivotModel.getPivotModel().setPopupVisible(popupVisible);
        }
    }
}
