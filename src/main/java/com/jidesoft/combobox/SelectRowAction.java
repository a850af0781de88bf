/*
 * An action that hands the popup panel the value of the table's currently selected row, as given
 * by getValueAtRow; with no selection, -1 is passed on.
 */
package com.jidesoft.combobox;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SelectRowAction extends AbstractAction {
    final TablePopupPanel popup;

    SelectRowAction(TablePopupPanel panel) {
        super();
        popup = panel;
    }

    public void actionPerformed(ActionEvent e) {
        int selectedRow = popup.table.getSelectedRow();
        popup.setSelectedItem(popup.getValueAtRow(selectedRow));
    }
}
