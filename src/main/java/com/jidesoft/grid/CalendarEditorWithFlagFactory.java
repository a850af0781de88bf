package com.jidesoft.grid;

import javax.swing.CellEditor;

/**
 * Creates cell editor for Calendar with flag which indicates if the calendar text field is editable or not
 */
final class CalendarEditorWithFlagFactory implements CellEditorFactory {

    /**
     * Like CalendarEditorFactory, but setEditable(true) is applied before the editor is returned.
     */
    public CellEditor create() {
        DateTimeCellEditor editor = new DateTimeCellEditor();
        editor.setEditable(true);
        return editor;
    }
}
