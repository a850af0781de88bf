/*
 * Factory that returns a fresh SpinnerCellEditor on every create call.
 */
package com.jidesoft.grid;

import javax.swing.CellEditor;

final class TimeCellEditorFactory
        implements CellEditorFactory {
    public CellEditor create() {
        return new SpinnerCellEditor();
    }
}
