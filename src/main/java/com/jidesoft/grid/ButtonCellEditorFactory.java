/*
 * Factory that returns a fresh ButtonCellEditor on every create call.
 */
package com.jidesoft.grid;

import javax.swing.CellEditor;

final class ButtonCellEditorFactory
        implements CellEditorFactory {
    public CellEditor create() {
        return new ButtonCellEditor();
    }
}
