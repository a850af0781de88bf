package com.jidesoft.grid;

import javax.swing.CellEditor;

/**
 * Creates cell editor for String.
 */
final class StringEditorFactory implements CellEditorFactory {

    /**
     * Returns a new ClassCellEditor on every call, never a shared instance.
     */
    public CellEditor create() {
        return new ClassCellEditor();
    }

}
