package com.jidesoft.grid;

import javax.swing.CellEditor;

/**
 * Creates cell editor for color.
 */
final class ColorEditorFactory implements CellEditorFactory {

    /**
     * Returns a new ColorCellEditor on every call, never a shared instance.
     */
    public CellEditor create() {
        return new ColorCellEditor();
    }
}
