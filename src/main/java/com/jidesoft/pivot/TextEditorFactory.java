/*
 * Builds a new list combo box cell editor on every create call, so separate callers never receive
 * the same editor instance.
 */
package com.jidesoft.pivot;

import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.ListComboBoxCellEditor;

import javax.swing.CellEditor;

class TextEditorFactory implements CellEditorFactory {
    final PivotSettings pivotView;

    TextEditorFactory(PivotSettings pivotView) {
        this.pivotView = pivotView;
    }

    /**
     * Each call returns a new editor instance.
     */
    public CellEditor create() {
        return new ListComboBoxCellEditor();
    }
}
