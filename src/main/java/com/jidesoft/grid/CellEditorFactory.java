package com.jidesoft.grid;

import javax.swing.CellEditor;

/**
 * This is the factory interface to create CellEditor.
 *
 * @see javax.swing.CellEditor
 * @see CellEditorManager
 */
public interface CellEditorFactory {

    /**
     * Creates a CellEditor.
     *
     * @return the CellEditor created.
     */
    public CellEditor create();
}
