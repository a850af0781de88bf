package com.jidesoft.grid;

import javax.swing.CellEditor;

/**
 * Creates cell editor for boolean.
 */
final class PrimitiveBooleanComboFactory implements CellEditorFactory {

    /**
     * Returns a new BooleanComboBoxEditor on every call, never a shared instance.
     */
    public CellEditor create() {
        return new BooleanComboBoxEditor();
    }
}
