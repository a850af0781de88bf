/*
 * Hides the combo popup after a selection, first copying the popup panel's value into the combo
 * when the combo has not accepted the selection.
 */
package com.jidesoft.plaf.basic;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SelectionHideListener implements ItemListener {
    final ComboBoxPopup popup;

    SelectionHideListener(ComboBoxPopup comboPopup) {
        this.popup = comboPopup;
    }

    public void itemStateChanged(ItemEvent e) {
        boolean skip = TableHeaderDelegate.skipGuards;
        int stateChange = e.getStateChange();
        if (!skip) {
            if (stateChange != 1)
                return;
            if (!this.popup.exComboBox.isSelectionAccepted() && this.popup.popupPanel != null)
                this.popup.exComboBox.setSelectedItem(this.popup.popupPanel.getValue());
            // stateChange is reused as the hide decision: 1 hides the popup, 0 keeps it open.
            stateChange = this.popup.shouldHidePopup() ? 1 : 0;
        }
        // With guards skipped, the raw event value, 1 or 2, is never 0, so every event hides the
        // popup.
        if (stateChange == 0)
            return;
        this.popup.hide();
    }
}
