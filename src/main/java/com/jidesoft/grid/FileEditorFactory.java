package com.jidesoft.grid;

import javax.swing.CellEditor;

/**
 * Creates cell editor for file.
 */
final class FileEditorFactory implements CellEditorFactory {
    /**
     * Returns a new FileComboBoxCellEditor each call, so no editor is shared.
     */
    public CellEditor create() {
        return new FileComboBoxCellEditor();
    }
}
