/*
 * Ends table cell editing when the combo serves as a cell editor, then hides the popup. The editor
 * is read from a client property. A CellEditorBase is stopped only when it allows automatic
 * stopping. Any other CellEditor is stopped directly, and other values are ignored.
 */
package com.jidesoft.combobox;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.CellEditor;

import com.jidesoft.grid.CellEditorBase;

class StopEditingAction extends AbstractAction {
    final ComboBoxBase combo;

    StopEditingAction(ComboBoxBase combo) {
        super();
        this.combo = combo;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object clientProperty = combo.getClientProperty("AbstractComboBox.isTableCellEditor");
        if (clientProperty instanceof CellEditor) {
            if (clientProperty instanceof CellEditorBase) {
                if (((CellEditorBase) clientProperty).isAutoStopCellEditing()) {
                    ((CellEditor) clientProperty).stopCellEditing();
                }
            }
            else {
                ((CellEditor) clientProperty).stopCellEditing();
            }
        }
        // Runs whether or not an editor was found or stopped.
        combo.hidePopup();
    }
}
