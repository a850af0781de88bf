package com.jidesoft.grid;

import javax.swing.CellEditor;

/**
 * Creates cell editor for String use multi-line.
 */
final class StringOptionEditorFactory implements CellEditorFactory {

    /**
     * Returns a new MultilineCellEditor on every call, never a shared instance.
     */
    public CellEditor create() {
        return new MultilineCellEditor();
    }
}
