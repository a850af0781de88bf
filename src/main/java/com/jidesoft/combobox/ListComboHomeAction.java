package com.jidesoft.combobox;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

/**
 * Binds the Home key to the combo box for the given editor.
 */
class ListComboHomeAction extends AbstractAction {
    final AbstractComboBoxEditor context;
    final ListComboBox comboBox;

    ListComboHomeAction(ListComboBox listcombobox, AbstractComboBoxEditor abstractcomboboxeditor) {
        super();
        comboBox = listcombobox;
        context = abstractcomboboxeditor;
    }

    public void actionPerformed(ActionEvent actionevent) {
        // The combo box, editor and the Home key are passed on together.
        comboBox.navigateTo(context, KeyEvent.VK_HOME);
    }
}
