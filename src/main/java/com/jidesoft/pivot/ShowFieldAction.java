/*
 * Action tied to one pivot field button; firing it asks the pivot pane to make that field visible
 * again, and the title becomes the action's name.
 */
package com.jidesoft.pivot;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ShowFieldAction extends AbstractAction {
    final PivotPane pivotTable;

    final PivotFieldButton field;

    ShowFieldAction(PivotPane pivotTable, String title, PivotFieldButton field) {
        super(title);
        this.pivotTable = pivotTable;
        this.field = field;
    }

    public void actionPerformed(ActionEvent e) {
        pivotTable.setFieldVisible(field, true);
    }
}
