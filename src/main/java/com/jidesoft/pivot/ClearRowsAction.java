/*
 * Swing action that empties the rows list of its PivotSettings and then reports every former row
 * as deleted through rowTableModel.
 */
package com.jidesoft.pivot;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ClearRowsAction extends AbstractAction {
    final PivotSettings pivotView;

    ClearRowsAction(PivotSettings pivotView, String name) {
        super(name);
        this.pivotView = pivotView;
    }

    public void actionPerformed(ActionEvent e) {
        // The size is read before clearing because the deletion event needs the old last index;
        // with an empty list the range becomes 0 to -1.
        int indexEnd = pivotView.rows.size();
        pivotView.rows.clear();
        pivotView.rowTableModel.fireTableRowsDeleted(0, indexEnd - 1);
    }
}
