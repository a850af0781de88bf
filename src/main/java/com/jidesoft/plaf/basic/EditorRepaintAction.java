/*
 * Commit action for the combo popup: it closes the popup dialog with result 0, then either runs
 * the combo's own enter action or copies the popup panel's value into the combo and repaints its
 * editor.
 */
package com.jidesoft.plaf.basic;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ComboBoxEditor;

import com.jidesoft.combobox.ComboBoxBase;

class EditorRepaintAction extends AbstractAction {
    final ComboBoxPopup popup;

    EditorRepaintAction(ComboBoxPopup comboPopup) {
        super();
        this.popup = comboPopup;
    }

    public void actionPerformed(ActionEvent e) {
        boolean skip = TableHeaderDelegate.skipGuards;
        if (!skip) {
            if (this.popup.popupDialog != null) {
                this.popup.popupDialog.setResult(0);
                this.popup.popupDialog.setVisible(false);
            }
            // A combo's enter action takes over completely, and the value copy and repaint below
            // are skipped.
            if (this.popup.exComboBox instanceof ComboBoxBase
                    && ((ComboBoxBase) this.popup.exComboBox).getEnterAction() != null) {
                ((ComboBoxBase) this.popup.exComboBox).getEnterAction()
                        .actionPerformed(e);
                return;
            }
        }
        ComboBoxEditor editor = this.popup.exComboBox.getEditor();
        if (!skip) {
            // Without an editor, nothing is committed or repainted.
            if (editor == null)
                return;
            this.popup.exComboBox.setSelectedItem(this.popup.popupPanel.getValue());
            // The editor is read again after setSelectedItem, so the repaint targets the editor as
            // it stands after the selection change.
            editor = this.popup.exComboBox.getEditor();
        }
        Component component = editor.getEditorComponent();
        component.repaint();
    }
}
