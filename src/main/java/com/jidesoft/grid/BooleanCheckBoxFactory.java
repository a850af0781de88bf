package com.jidesoft.grid;

import javax.swing.CellEditor;

/**
 * Creates cell editor for boolean.
 */
final class BooleanCheckBoxFactory implements CellEditorFactory {

    /**
     * Returns a new BooleanCheckBoxEditor on every call, never a shared instance.
     */
    public CellEditor create() {
        return new BooleanCheckBoxEditor();
    }
}
