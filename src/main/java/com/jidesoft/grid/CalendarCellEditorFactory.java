/*
 * Factory that returns a fresh BooleanComboBoxEditor on every create call.
 */
package com.jidesoft.grid;

import javax.swing.CellEditor;

final class CalendarCellEditorFactory
        implements CellEditorFactory {
    public CellEditor create() {
        return new BooleanComboBoxEditor();
    }
}
