/*
 * Factory that returns a fresh ComboBoxColumn as the editor on every create call.
 */
package com.jidesoft.grid;

import javax.swing.CellEditor;

final class SpinnerCellEditorFactory
        implements CellEditorFactory {
    public CellEditor create() {
        return new ComboBoxColumn();
    }
}
