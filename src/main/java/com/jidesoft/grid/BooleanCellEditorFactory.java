/*
 * Factory that returns a fresh CalculatorProvider as the cell editor on every create call.
 */
package com.jidesoft.grid;

import javax.swing.CellEditor;

final class BooleanCellEditorFactory
        implements CellEditorFactory {
    public CellEditor create() {
        return new CalculatorProvider();
    }
}
