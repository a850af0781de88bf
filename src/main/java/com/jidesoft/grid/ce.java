package com.jidesoft.grid;

import javax.swing.CellEditor;

/**
 * Supplies the cell editor to use for the given editor context.
 */
public abstract interface ce
        extends CellEditorFactory {
    public abstract CellEditor a(EditorContext context);
}
