/*
 * Factory that returns a fresh FileNameCellEditorFactory instance as the editor on each call.
 */
package com.jidesoft.grid;

import javax.swing.CellEditor;

final class DateCellEditorFactory
        implements CellEditorFactory {
    public CellEditor create() {
        return new FileNameCellEditorFactory();
    }
}
