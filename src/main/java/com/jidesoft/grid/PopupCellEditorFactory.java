/*
 * Factory that returns a fresh PopupCellEditor on every create call.
 */
package com.jidesoft.grid;

import javax.swing.CellEditor;

final class PopupCellEditorFactory
        implements CellEditorFactory {
    public CellEditor create() {
        return new PopupCellEditor();
    }
}
