package com.jidesoft.grid;

import javax.swing.CellEditor;

/**
 * Creates cell editor for Date with flag which indicates if the date text field is editable or not
 */
final class DateEditorWithFlagFactory implements CellEditorFactory {

    /**
     * Like DateEditorFactory, but setEditable(true) is applied before the editor is returned.
     */
    public CellEditor create() {
        DateTimeCellEditor editor = new DateTimeCellEditor(true);
        editor.setEditable(true);
        return editor;
    }
}
