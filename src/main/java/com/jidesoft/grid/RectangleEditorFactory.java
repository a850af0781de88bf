package com.jidesoft.grid;

import javax.swing.CellEditor;

/**
 * Creates cell editor for rectangle.
 */
final class RectangleEditorFactory implements CellEditorFactory {

    /**
     * Returns a new RectangleCellEditor on every call, never a shared instance.
     */
    public CellEditor create() {
        return new RectangleCellEditor();
    }
}
