package com.jidesoft.combobox;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

/**
 * Binds the End key to the combo box for the given editor.
 */
class ListComboEndAction extends AbstractAction {
    final AbstractComboBoxEditor editor;
    final ListComboBox comboBox;

    ListComboEndAction(ListComboBox comboBox, AbstractComboBoxEditor editor) {
        super();
        this.comboBox = comboBox;
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e) {
        // The combo box, editor and the End key are passed on together.
        comboBox.navigateTo(editor, KeyEvent.VK_END);
    }
}
