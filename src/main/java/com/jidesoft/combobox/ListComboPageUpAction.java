package com.jidesoft.combobox;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

/**
 * Binds the Page Up key to the combo box for the given editor.
 */
class ListComboPageUpAction extends AbstractAction {
    final AbstractComboBoxEditor editor;
    final ListComboBox comboBox;

    ListComboPageUpAction(ListComboBox comboBox, AbstractComboBoxEditor editor) {
        super();
        this.comboBox = comboBox;
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e) {
        // The combo box, editor and the Page Up key are passed on together.
        comboBox.navigateTo(editor, KeyEvent.VK_PAGE_UP);
    }
}
