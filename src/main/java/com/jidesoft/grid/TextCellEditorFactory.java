/*
 * Factory that returns a fresh MultilineStringComboBoxEditor on every create call.
 */
package com.jidesoft.grid;

import javax.swing.CellEditor;

final class TextCellEditorFactory
        implements CellEditorFactory {
    public CellEditor create() {
        return new MultilineStringComboBoxEditor();
    }
}
