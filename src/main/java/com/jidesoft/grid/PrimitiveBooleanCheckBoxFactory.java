package com.jidesoft.grid;

import javax.swing.CellEditor;

/**
 * Creates cell editor for boolean.
 */
final class PrimitiveBooleanCheckBoxFactory implements CellEditorFactory {

    /**
     * Same result as BooleanCheckBoxFactory: a new BooleanCheckBoxEditor per call.
     */
    public CellEditor create() {
        return new BooleanCheckBoxEditor();
    }
}
