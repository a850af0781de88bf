/*
 * Factory that returns a fresh TextFieldCellEditor for the boxed Byte class on each call.
 */
package com.jidesoft.grid;

import javax.swing.CellEditor;

final class TextFieldCellEditorFactory
        implements CellEditorFactory {
    public CellEditor create() {
        return new TextFieldCellEditor(Byte.class);
    }
}
