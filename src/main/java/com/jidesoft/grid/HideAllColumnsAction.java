/*
 * Hides every column of the table, capturing the visible column IDs first so the customizer can
 * report the change against that old list afterwards.
 */
package com.jidesoft.grid;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JTable;

class HideAllColumnsAction extends AbstractAction {
    HideAllColumnsAction(TableColumnChooserPopupMenuCustomizer handler, String name, JTable table) {
        super(name);
        _handler = handler;
        _table = table;
    }

    public void actionPerformed(ActionEvent e) {
        // This must be read before hiding, because afterwards the old visible set is gone.
        List<Object> oldVisibleIDs = _handler.getVisibleColumnIds(_table);
        TableColumnChooser.hideAllColumns(_table);
        _handler.notifyVisibleColumnsChanged(oldVisibleIDs, _table);
    }

    final TableColumnChooserPopupMenuCustomizer _handler;

    final JTable _table;
}
