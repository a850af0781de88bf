/*
 * Factory that returns a fresh FolderNameComboColumn as the editor on every create call.
 */
package com.jidesoft.grid;

import javax.swing.CellEditor;

final class NumberCellEditorFactory
        implements CellEditorFactory {
    public CellEditor create() {
        return new FolderNameComboColumn();
    }
}
