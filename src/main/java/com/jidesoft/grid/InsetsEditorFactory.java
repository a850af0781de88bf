package com.jidesoft.grid;

import javax.swing.CellEditor;

/**
 * Creates cell editor for insets.
 */
final class InsetsEditorFactory implements CellEditorFactory {

    /**
     * Returns a new InsetsCellEditor on every call, never a shared instance.
     */
    public CellEditor create() {
        return new InsetsCellEditor();
    }
}
