/*
 * Callback interface with a single method that is handed a CellEditor instance.
 */
package com.jidesoft.grid;

import javax.swing.CellEditor;

public abstract interface CellEditorListener {
    public abstract void setEditor(CellEditor editor);
}
