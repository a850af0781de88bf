/*
 * Copies the checked values of the popup check-box list into the combo box value once a selection
 * change has settled. It skips the update while value sync is off, when the list marks the change
 * as a mouse rollover, or when the value already equals the editor's item.
 */
package com.jidesoft.combobox;

import com.jidesoft.swing.CheckBoxList;
import com.jidesoft.swing.JideSwingUtilities;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListSelectionSync implements ListSelectionListener {
    /**
     * Must be a CheckBoxList, because valueChanged casts it without checking.
     */
    final JList list;
    final SearchableComboBox comboBox;

    ListSelectionSync(SearchableComboBox comboBox, JList list) {
        this.comboBox = comboBox;
        this.list = list;
    }

    /**
     * Called whenever the value of the selection changes.
     *
     * @param e the event that characterizes the change.
     */
    public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {

            boolean updateValueSync = this.comboBox.getValueSyncEnabled();
            if (!updateValueSync) {
                return;
            }

            // When the list's client property marks the change as made by mouse rollover, the
            // combo box value is left unchanged.
            updateValueSync = Boolean.TRUE.equals(this.list.getClientProperty("PopupPanel.selectedByMouseRollover"));
            if (!updateValueSync) {
                Object[] list = ((CheckBoxList) this.list).getCheckBoxListSelectedValues();
                Object value = this.comboBox.toArrayValue(list);
                if (list == null) {
                    return;
                }
                Object currentValue = this.comboBox.getEditor().getItem();
                // Arrays are compared with JideSwingUtilities.equals, so distinct array objects
                // that hold equal items can count as the same value and skip setValue.
                boolean isSameAsCurrentValue = JideSwingUtilities.equals(currentValue, value, true);
                if (!isSameAsCurrentValue) {
                    this.comboBox.setValue(value, false);
                }

            }

        }

    }
}
