/*
 * Swing actions that commit a popup selection. The outer class hands the work to a
 * ComboActionHost's applySelection. The nested variant works directly on a ComboBoxBase's dialog,
 * editor and popup panel.
 */
package com.jidesoft.combobox;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ComboBoxEditor;

class ApplySelectionAction extends AbstractAction {
    final ComboActionHost action;

    ApplySelectionAction(ComboActionHost host) {
        super();
        action = host;
    }

    public void actionPerformed(ActionEvent e) {
        action.applySelection();
    }

    /**
     * The same action for a ComboBoxBase: closes its dialog and applies the popup panel's value.
     */
    static class ForComboBoxBase extends AbstractAction {
        final ComboBoxBase combo;
        ForComboBoxBase(ComboBoxBase comboBase) {
            combo = comboBase;
        }

        @Override
        public void actionPerformed(ActionEvent evt) {
            // The dialog result is set to 0 before the dialog is hidden; when there is no dialog,
            // this step is skipped.
            if (combo._dialog != null) {
                combo._dialog.setDialogResult(0);
                combo._dialog.setVisible(false);
            }
            ComboBoxEditor editor = combo.getEditor();
            // Without an editor, the dialog still closes but the popup value is not applied.
            if(editor==null)
                return;
            combo.setSelectedItem(combo._popupPanel.getValue());
            ((Component) combo.getEditor()).repaint();
        }
    }
}
