/*
 * Factory that returns a fresh FloatColumn as the editor on every create call.
 */
package com.jidesoft.grid;

import javax.swing.CellEditor;

final class TreeCellEditorFactory
        implements CellEditorFactory {
    public CellEditor create() {
        return new FloatColumn();
    }
}
