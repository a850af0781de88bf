package com.jidesoft.combobox;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

/**
 * Binds the End key to the combo box for the given editor.
 */
class ListComboEndAction extends AbstractAction {
    final AbstractComboBoxEditor context;
    final ListComboBox comboBox;

    ListComboEndAction(ListComboBox listcombobox, AbstractComboBoxEditor abstractcomboboxeditor) {
        super();
        comboBox = listcombobox;
        context = abstractcomboboxeditor;
    }

    public void actionPerformed(ActionEvent actionevent) {
        // The combo box, editor and the End key are passed on together.
        comboBox.navigateTo(context, KeyEvent.VK_END);
    }
}
