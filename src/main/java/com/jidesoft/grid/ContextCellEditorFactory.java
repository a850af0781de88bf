/*
 * Cell editor factory whose create method builds an editor for a given EditorContext.
 */
package com.jidesoft.grid;

import javax.swing.CellEditor;

public abstract interface ContextCellEditorFactory
        extends CellEditorFactory {
    public abstract CellEditor create(EditorContext context);
}
