package com.jidesoft.grid;

import javax.swing.CellEditor;

/**
 * Creates cell editor for Calendar
 */
final class CalendarSpinnerFactory implements CellEditorFactory {

    /**
     * Returns a new MonthYearComboBoxEditor on every call, never a shared instance.
     */
    public CellEditor create() {
        return new MonthYearComboBoxEditor();
    }
}
