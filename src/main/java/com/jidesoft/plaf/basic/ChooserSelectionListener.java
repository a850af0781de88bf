/*
 * On a selection (state change 1, ItemEvent.SELECTED), hides the popup dialog if one exists and
 * copies the chooser's current value into the combo box; deselection events are ignored.
 */
package com.jidesoft.plaf.basic;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ChooserSelectionListener implements ItemListener {
    final ColorChooserDialog dialog;

    ChooserSelectionListener(ColorChooserDialog dialog) {
        this.dialog = dialog;
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == 1) {
            if (!TableHeaderDelegate.skipGuards
                    && this.dialog.popup.popupDialog != null)
                this.dialog.popup.popupDialog.setVisible(false);
            this.dialog.popup.exComboBox.setSelectedItem(this.dialog.chooser
                    .getValue());
        }
    }
}
