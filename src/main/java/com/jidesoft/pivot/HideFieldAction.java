/*
 * Action bound to one pivot field button; firing it asks the pivot pane to make that field
 * invisible, and the title becomes the action's name.
 */
package com.jidesoft.pivot;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HideFieldAction extends AbstractAction {
    final PivotPane pivotTable;

    final PivotFieldButton field;

    HideFieldAction(PivotPane pivotTable, String title, PivotFieldButton field) {
        super(title);
        this.pivotTable = pivotTable;
        this.field = field;
    }

    public void actionPerformed(ActionEvent e) {
        pivotTable.setFieldVisible(field, false);
    }
}
