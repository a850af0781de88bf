/*
 * Factory that returns a fresh ExtendedComboBoxEditorFactory instance as the editor on each call.
 */
package com.jidesoft.grid;

import javax.swing.CellEditor;

final class ListCellEditorFactory
        implements CellEditorFactory {
    public CellEditor create() {
        return new ExtendedComboBoxEditorFactory();
    }
}
