package com.jidesoft.grid;

import javax.swing.CellEditor;

/**
 * Creates cell editor for file chooser.
 */
final class FileChooserEditorFactory implements CellEditorFactory {
    /**
     * Returns a new FolderComboColumn on every call, never a shared instance.
     */
    public CellEditor create() {
        return new FolderComboColumn();
    }
}
