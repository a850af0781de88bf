/*
 * Key action that moves the list combo box's selection up through the given editor. An editable
 * combo box with its popup closed opens the popup instead.
 */
package com.jidesoft.combobox;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

/**
 * Binds the Up key to the combo box for the given editor.
 */
class ListComboUpAction extends AbstractAction {
    final AbstractComboBoxEditor editor;
    final ListComboBox comboBox;

    ListComboUpAction(ListComboBox comboBox, AbstractComboBoxEditor editor) {
        super();
        this.comboBox = comboBox;
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e) {
        // In that case the key only opens the popup and moves nothing.
        if (comboBox.isEditable() && !comboBox.isPopupVisible()) {
            comboBox.showPopup();
            return;
        } else {
            comboBox.navigateTo(editor, KeyEvent.VK_UP);
            return;
        }
    }
}
