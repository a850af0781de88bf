/*
 * Item listener used when the color dialog has no buttons: a new selection hides the owner's
 * dialog and copies the chooser's value into the combo box.
 */
package com.jidesoft.combobox;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ChooserSelectionListener implements ItemListener {
    ChooserSelectionListener(final ColorChooserDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void itemStateChanged(final ItemEvent itemEvent) {
        // Only SELECTED events (state 1) act; the matching DESELECTED event is ignored, so each
        // pick is applied once.
        if (itemEvent.getStateChange() == 1) {
            if (PopupComponent.flag == 0 && this.dialog.owner._dialog != null) {
                this.dialog.owner._dialog.setVisible(false);
            }
            this.dialog.owner.setSelectedItem(this.dialog.chooserPanel.getValue());
        }
    }

    final ColorChooserDialog dialog;
}
