/*
 * Factory that returns a fresh FileCellEditor on every create call.
 */
package com.jidesoft.grid;

import javax.swing.CellEditor;

final class FileCellEditorFactory
        implements CellEditorFactory {
    public CellEditor create() {
        return new FileCellEditor();
    }
}
