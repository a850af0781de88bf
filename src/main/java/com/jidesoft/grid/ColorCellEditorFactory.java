/*
 * Factory that returns a fresh ColorCellEditor on every create call.
 */
package com.jidesoft.grid;

import javax.swing.CellEditor;

final class ColorCellEditorFactory
        implements CellEditorFactory {
    public CellEditor create() {
        return new ColorCellEditor();
    }
}
