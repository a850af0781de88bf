/*
 * Factory that returns a fresh no-argument DecimalCellEditor on every create call.
 */
package com.jidesoft.grid;

import javax.swing.CellEditor;

final class DecimalCellEditorFactory
        implements CellEditorFactory {
    public CellEditor create() {
        return new DecimalCellEditor();
    }
}
