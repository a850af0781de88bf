/*
 * Cell editor factory that returns a new ListComboBoxCellEditor, built with its no-argument
 * constructor, on every call to create.
 */
package com.jidesoft.pivot;

import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.ListComboBoxCellEditor;

import javax.swing.CellEditor;

class NumberEditorFactory implements CellEditorFactory {
    final PivotSettings pivotView;

    NumberEditorFactory(PivotSettings pivotView) {
        this.pivotView = pivotView;
    }

    public CellEditor create() {
        return new ListComboBoxCellEditor();
    }
}
