package com.jidesoft.grid;

import javax.swing.CellEditor;

/**
 * Creates cell editor for point.
 */
final class PointEditorFactory implements CellEditorFactory {

    /**
     * Returns a new PointValueType on every call, never a shared instance.
     */
    public CellEditor create() {
        return new PointValueType();
    }
}
