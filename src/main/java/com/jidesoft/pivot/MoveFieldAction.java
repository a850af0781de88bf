/*
 * Action tied to one pivot field button; firing it passes that button to the pivot pane's
 * moveField, and the title becomes the action's name.
 */
package com.jidesoft.pivot;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MoveFieldAction extends AbstractAction {
    final PivotPane pivotTable;

    final PivotFieldButton field;

    MoveFieldAction(PivotPane pivotTable, String title, PivotFieldButton field) {
        super(title);
        this.pivotTable = pivotTable;
        this.field = field;
    }

    public void actionPerformed(ActionEvent e) {
        pivotTable.moveField(field);
    }
}
