/*
 * Factory whose create call returns a new ButtonCellEditor each time.
 */
package com.jidesoft.grid;

import javax.swing.CellEditor;

final class ActionCellEditorFactory
        implements CellEditorFactory {
    public CellEditor create() {
        return new ButtonCellEditor();
    }
}
