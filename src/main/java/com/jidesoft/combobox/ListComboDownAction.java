package com.jidesoft.combobox;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

/**
 * Binds the Down key to the combo box for the given editor.
 */
class ListComboDownAction extends AbstractAction {
    final AbstractComboBoxEditor context;
    final ListComboBox comboBox;

    ListComboDownAction(ListComboBox listcombobox, AbstractComboBoxEditor abstractcomboboxeditor) {
        super();
        comboBox = listcombobox;
        context = abstractcomboboxeditor;
    }

    public void actionPerformed(ActionEvent actionevent) {
        // On an editable combo with a closed popup, the first press only opens the popup, and the
        // key code is not passed on.
        if (comboBox.isEditable() && !comboBox.isPopupVisible()) {
            comboBox.showPopup();
            return;
        } else {
            comboBox.navigateTo(context, KeyEvent.VK_DOWN);
            return;
        }
    }
}
