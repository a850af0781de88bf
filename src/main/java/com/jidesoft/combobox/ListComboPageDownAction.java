package com.jidesoft.combobox;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

/**
 * Binds the Page Down key to the combo box for the given editor.
 */
class ListComboPageDownAction extends AbstractAction {
    final AbstractComboBoxEditor editor;
    final ListComboBox comboBox;

    ListComboPageDownAction(ListComboBox comboBox, AbstractComboBoxEditor editor) {
        super();
        this.comboBox = comboBox;
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e) {
        // The combo box, editor and the Page Down key are passed on together.
        comboBox.navigateTo(editor, KeyEvent.VK_PAGE_DOWN);
    }
}
