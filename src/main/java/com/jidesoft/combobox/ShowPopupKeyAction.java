/*
 * Opens the combo box popup on its key when the popup is closed. With flag 0 it returns true only
 * if it opened the popup, so a press while the popup is already open is reported as not handled.
 */
package com.jidesoft.combobox;

import java.awt.event.ActionEvent;

import com.jidesoft.swing.DelegateAction;

class ShowPopupKeyAction extends DelegateAction {
    @Override
    public boolean delegateActionPerformed(final ActionEvent actionEvent) {
        final boolean popupVisible = this.owner.comboBox.isPopupVisible();
        if (PopupComponent.flag != 0) {
            return popupVisible;
        }
        if (!popupVisible) {
            this.owner.comboBox.showPopup();
            return true;
        }
        return false;
    }

    ShowPopupKeyAction(final AbstractComboBoxEditor abstractComboBoxEditor) {
        super();
        this.owner = abstractComboBoxEditor;
    }

    private final AbstractComboBoxEditor owner;
}
