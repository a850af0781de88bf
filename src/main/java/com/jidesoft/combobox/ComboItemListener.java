/*
 * An item listener that closes a ComboBoxBase's popup once an item becomes selected. When the
 * combo does not auto-hide its popup, it first copies the popup panel's value into the selection.
 */
package com.jidesoft.combobox;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ComboItemListener implements ItemListener {
    final ComboBoxBase combo;

    ComboItemListener(ComboBoxBase comboBox) {
        combo = comboBox;
    }

    public void itemStateChanged(ItemEvent event) {
        int flag = PopupComponent.flag1;
        int i = event.getStateChange();

        // When flag1 is not 0, the state change code decides on its own; SELECTED and DESELECTED
        // are both nonzero, so the popup is always hidden.
        if (flag == 0) {
            if ((i != ItemEvent.SELECTED)) {
                return;
            }

            if (!combo.autoHidePopup) {
                if ((combo._editor != null)) {
                    if ((combo._popupPanel != null)) {
                        combo.setSelectedItem(combo._popupPanel.getValue());
                    }
                }
            }

            // Reuses i as a boolean: it is 1 only when the popup is showing, so hidePopup runs
            // only for a visible popup.
            i = combo.isPopupVisible() ? 1 : 0;
        }

        if (i != 0) {
            combo.hidePopup();
        }
    }
}
