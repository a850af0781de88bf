/*
 * Keeps a combo box's editor in step with its data model. Row changes, additions and removals
 * refresh the list. A whole-model change copies the selected item into the editor.
 */
package com.jidesoft.combobox;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import com.jidesoft.swing.JideSwingUtilities;

class ListDataChangeHandler implements ListDataListener {
    final ComboBoxBase comboBox;

    ListDataChangeHandler(ComboBoxBase gridflagholder) {
        comboBox = gridflagholder;
    }

    public void contentsChanged(ListDataEvent e) {
        // Both indices set means specific rows changed, so only the list is refreshed.
        if (e.getIndex0() != -1 && e.getIndex1() != -1) {
            comboBox.listDataChanged();
            return;
        }
        Object obj = comboBox.dataModel.getSelectedItem();
        boolean flag = JideSwingUtilities.equals(obj, comboBox.getEditor().getItem(), true);
        if (flag) {
            return;
        }
        comboBox.getEditor().setItem(obj);
        // Type 0 is ListDataEvent.CONTENTS_CHANGED. The change is reported only when both indices
        // are -1 and the combo box is not adjusting, so an event with one index set updates the
        // editor silently.
        if (e.getType() != 0 || e.getIndex0() != -1 || e.getIndex1() != -1 || comboBox.adjusting) {
            return;
        } else {
            comboBox.selectedItemChanged();
            comboBox.fireActionEvent();
            return;
        }
    }

    public void intervalAdded(ListDataEvent e) {
        comboBox.listDataChanged();
    }

    public void intervalRemoved(ListDataEvent e) {
        comboBox.listDataChanged();
    }
}
