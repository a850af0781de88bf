/*
 * Factory that returns a fresh ListComboBoxEditor on every create call.
 */
package com.jidesoft.grid;

import javax.swing.CellEditor;

final class ComboBoxCellEditorFactory
        implements CellEditorFactory {
    public CellEditor create() {
        return new ListComboBoxEditor();
    }
}
