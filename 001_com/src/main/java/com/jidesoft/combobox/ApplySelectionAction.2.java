package com.jidesoft.combobox;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ComboBoxEditor;

class ApplySelectionAction extends AbstractAction {
    final ComboBoxBase combo;
    ApplySelectionAction(ComboBoxBase comboBase) {
        combo = comboBase;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // The dialog is closed with result 0 before the value is applied. Without an editor, the
        // dialog still closes but no value is set.
        if (combo._dialog != null) {
            combo._dialog.setDialogResult(0);
            combo._dialog.setVisible(false);
        }
        ComboBoxEditor editor = combo.getEditor();
        if(editor==null)
            return;
        combo.setSelectedItem(combo._popupPanel.getValue());
        ((Component) combo.getEditor()).repaint();
    }
}
