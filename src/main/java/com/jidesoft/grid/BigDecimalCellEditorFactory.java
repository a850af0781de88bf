/*
 * Factory whose create call builds a new DecimalCellEditor set up for the BigDecimal class each
 * time.
 */
package com.jidesoft.grid;

import java.math.BigDecimal;

import javax.swing.CellEditor;

final class BigDecimalCellEditorFactory
        implements CellEditorFactory {
    public CellEditor create() {
        return new DecimalCellEditor(BigDecimal.class);
    }
}
