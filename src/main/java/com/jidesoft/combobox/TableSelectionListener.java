/*
 * A selection listener that copies a ComboTablePanel's newly selected row into its TableComboBox
 * through setValue. It waits until the selection stops adjusting, ignores selections made by mouse
 * rollover, and skips values equal to the editor's current item.
 */
package com.jidesoft.combobox;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.jidesoft.swing.JideSwingUtilities;

class TableSelectionListener implements ListSelectionListener {
    final JTable table;
    final ComboTablePanel owner;

    TableSelectionListener(ComboTablePanel panel, JTable table) {
        super();
        owner = panel;
        this.table = table;
    }

    public void valueChanged(ListSelectionEvent event) {
        int flag = PopupComponent.flag1;
        // selectedRow first holds the adjusting flag as 1 or 0; after the checks below it is
        // replaced by the actual selected row.
        int selectedRow = event.getValueIsAdjusting() ? 1 : 0;

        if (flag == 0) {
            if (selectedRow != 0) {
                return;
            }

            if (Boolean.TRUE.equals(table.getClientProperty("PopupPanel.selectedByMouseRollover"))) {
                return;
            }

            selectedRow = table.getSelectedRow();
        }

        // A row of -1 means nothing is selected, so clearing the selection leaves the combo value
        // unchanged.
        if ((selectedRow != -1)) {
            Object valueAt = table.getModel().getValueAt(selectedRow, owner.getValueColumnIndex());

            if (flag == 0) {
                // Returning when the value already equals the editor's item avoids writing the
                // same value back into the combo.
                if ((JideSwingUtilities.equals(owner.owner.getEditor().getItem(), valueAt, true))) {
                    return;
                }
            }
            owner.owner.setValue(valueAt, false);
        }
    }
}
