package com.jidesoft.grid;

import javax.swing.CellEditor;

/**
 * Creates cell editor for Date.
 */
final class DateEditorFactory implements CellEditorFactory {

    /**
     * Passes true to the DateTimeCellEditor constructor, unlike CalendarEditorFactory. A new
     * editor is made per call.
     */
    public CellEditor create() {
        return new DateTimeCellEditor(true);
    }
}
