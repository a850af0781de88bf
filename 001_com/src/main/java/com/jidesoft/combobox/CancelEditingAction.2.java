package com.jidesoft.combobox;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.CellEditor;

class CancelEditingAction extends AbstractAction {
    final ComboBoxBase combo;
    CancelEditingAction(ComboBoxBase combo) {
        this.combo = combo;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Editing is cancelled only when the combo acts as a cell editor, but the popup is always
        // hidden.
        Object clientProperty = combo.getClientProperty("AbstractComboBox.isTableCellEditor");
        if (clientProperty instanceof CellEditor)
            ((CellEditor) clientProperty).cancelCellEditing();
        combo.hidePopup();
    }
}
