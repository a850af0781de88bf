/*
 * Factory that returns a fresh FontCellEditor on every create call.
 */
package com.jidesoft.grid;

import javax.swing.CellEditor;

final class FontCellEditorFactory
        implements CellEditorFactory {
    public CellEditor create() {
        return new FontCellEditor();
    }
}
