package com.jidesoft.grid;

import javax.swing.CellEditor;

/**
 * Creates cell editor for dimension.
 */
final class DimensionEditorFactory implements CellEditorFactory {

    /**
     * Returns a new DimensionCellEditor on every call, never a shared instance.
     */
    public CellEditor create() {
        return new DimensionCellEditor();
    }
}
