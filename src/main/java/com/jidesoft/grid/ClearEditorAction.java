/*
 * Swing action that blanks the text of the cell being edited in the owner's editor table, doing
 * nothing when no edit is running.
 */
package com.jidesoft.grid;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ClearEditorAction extends AbstractAction {

    GridCellRenderer owner;

    public void actionPerformed(ActionEvent e) {
        if (owner.editorTable.isEditing()) {
            // The cast requires the active editor to be a TextFieldCellEditor.
            TextFieldCellEditor editor = (TextFieldCellEditor) owner.editorTable.getCellEditor();
            editor.editorField.setText("");
        }
    }
}
