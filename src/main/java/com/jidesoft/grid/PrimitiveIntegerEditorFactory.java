package com.jidesoft.grid;

import javax.swing.CellEditor;

/**
 * Creates cell editor for int.
 */
final class PrimitiveIntegerEditorFactory implements CellEditorFactory {

    /**
     * Same result as BoxedIntegerEditorFactory: a new IntegerCellEditor per call.
     */
    public CellEditor create() {
        return new IntegerCellEditor();
    }

}
