package com.jidesoft.grid;

import javax.swing.CellEditor;

/**
 * Creates cell editor for Long.
 */
final class LongEditorFactory implements CellEditorFactory {
    /**
     * Returns a new LongCellEditor on every call, never a shared instance.
     */
    public CellEditor create() {
        return new LongCellEditor();
    }
}
