/*
 * Copies the popup list's selection into the owning ArrayComboBox as an array value once the
 * selection change has settled. It passes false as the notify flag to setValue.
 */
package com.jidesoft.combobox;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.jidesoft.swing.JideSwingUtilities;

class ArrayComboBoxSelectionListener implements ListSelectionListener {
    final JList list;
    final ArrayComboBox combo;

    ArrayComboBoxSelectionListener(ArrayComboBox arrayComboBox, JList popupList) {
        combo = arrayComboBox;
        list = popupList;
    }

    public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) {
            return;
        }
        if (!combo.getValueSyncEnabled()) {
            return;
        }

        // Selections flagged as made by mouse rollover are ignored, so hovering over rows does not
        // change the combo box value.
        if (!Boolean.TRUE.equals(list.getClientProperty("PopupPanel.selectedByMouseRollover"))) {
            Object[] objects = list.getSelectedValues();
            Object value = combo.toArrayValue(objects);
            if (value == null) {
                return;
            }
            Object editItem = combo.getEditor().getItem();
            // Returning when the editor already holds an equal value avoids setting the same
            // selection again.
            if (JideSwingUtilities.equals(editItem, value, true)) {
                return;
            }

            combo.setValue(value, false);
        }
    }
}
