package com.jidesoft.grid;

import javax.swing.CellEditor;

/**
 * Creates cell editor for Calendar.
 */
final class CalendarEditorFactory implements CellEditorFactory {

    /**
     * Uses the no-argument DateTimeCellEditor constructor. A new editor is made per call.
     */
    public CellEditor create() {
        return new DateTimeCellEditor();
    }
}
