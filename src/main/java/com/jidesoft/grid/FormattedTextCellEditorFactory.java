/*
 * Factory that returns a fresh TextFieldCellEditor for the primitive byte type on each call.
 */
package com.jidesoft.grid;

import javax.swing.CellEditor;

final class FormattedTextCellEditorFactory
        implements CellEditorFactory {
    public CellEditor create() {
        return new TextFieldCellEditor(Byte.TYPE);
    }
}
