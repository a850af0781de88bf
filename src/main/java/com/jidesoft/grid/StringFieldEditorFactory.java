package com.jidesoft.grid;

import javax.swing.CellEditor;

/**
 * Creates cell editor for String field.
 */
final class StringFieldEditorFactory implements CellEditorFactory {

    /**
     * Returns a new FontNameColumn on every call, never a shared instance.
     */
    public CellEditor create() {
        return new FontNameColumn();
    }
}
