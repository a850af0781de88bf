package com.jidesoft.grid;

import javax.swing.CellEditor;

/**
 * Creates cell editor for Integer.
 */
final class BoxedIntegerEditorFactory implements CellEditorFactory {

    /**
     * Returns a new IntegerCellEditor each call, so no editor is shared.
     */
    public CellEditor create() {
        return new IntegerCellEditor();
    }

}
