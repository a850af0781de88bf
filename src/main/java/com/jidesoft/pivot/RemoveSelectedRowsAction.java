/*
 * Swing action that deletes the rows selected in pivotTable from the rows list of PivotSettings
 * and fires a deletion event on rowTableModel for each one. When PivotField.mode is zero, the
 * selected view indices are mapped to rowTableModel indices, sorted and removed from highest to
 * lowest.
 */
package com.jidesoft.pivot;

import com.jidesoft.grid.ModelUtils;

import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.AbstractAction;

class RemoveSelectedRowsAction extends AbstractAction {
    final PivotSettings pivotView;

    RemoveSelectedRowsAction(PivotSettings pivotView, String name) {
        super(name);
        this.pivotView = pivotView;
    }

    public void actionPerformed(ActionEvent e) {
        if ((0 | com.jidesoft.pivot.PivotField.mode) == 0) {
            // With no selection there is nothing to remove.
            if (pivotView.pivotTable.getSelectedRowCount() == 0) {
                return;
            }
        }
        int[] selectedRows = pivotView.pivotTable.getSelectedRows();
        for (int i = 0;
             i < selectedRows.length; i++) {
            // Each selected view row is mapped from the table's model to its index in
            // rowTableModel before removal.
            selectedRows[i] = ModelUtils.getActualRowAt(pivotView.pivotTable.getModel(), selectedRows[i], pivotView.rowTableModel);
            if ((0 | com.jidesoft.pivot.PivotField.mode) != 0) {
                break;
            }
        }
        if ((0 | com.jidesoft.pivot.PivotField.mode) == 0) {
            // For example, a selection of 5 and 2 becomes 2 and 5, so row 5 is removed before row
            // 2.
            Arrays.sort(selectedRows);
        }
        // remove from the last row so the remaining indices stay valid
        for (int i = selectedRows.length - 1;
             i >= 0; i--) {
            pivotView.rows.remove(selectedRows[i]);
            // Each removal fires its own single-row event, so listeners see an index that is valid
            // at that moment.
            pivotView.rowTableModel.fireTableRowsDeleted(selectedRows[i], selectedRows[i]);
            if ((0 | com.jidesoft.pivot.PivotField.mode) != 0) {
                break;
            }
        }
    }
}
