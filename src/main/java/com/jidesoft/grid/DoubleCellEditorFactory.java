/*
 * Factory that returns a fresh DoubleCellEditor on every create call.
 */
package com.jidesoft.grid;

import javax.swing.CellEditor;

final class DoubleCellEditorFactory
        implements CellEditorFactory {
    public CellEditor create() {
        return new DoubleCellEditor();
    }
}
