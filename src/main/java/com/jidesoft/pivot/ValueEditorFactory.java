/*
 * Cell editor factory that builds a new EnumCellEditor from the current valueFormat of its
 * PivotSettings on each create call, so a later valueFormat change affects only editors created
 * after it.
 */
package com.jidesoft.pivot;

import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.EnumCellEditor;

import javax.swing.CellEditor;

class ValueEditorFactory implements CellEditorFactory {
    final PivotSettings pivotView;

    ValueEditorFactory(PivotSettings pivotView) {
        this.pivotView = pivotView;
    }

    public CellEditor create() {
        return new EnumCellEditor(pivotView.valueFormat);
    }
}
