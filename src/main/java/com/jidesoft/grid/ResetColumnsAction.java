/*
 * Restores the table's columns through the customizer's resetColumns, bracketing the call with a
 * snapshot of the visible column IDs so listeners learn what changed.
 */
package com.jidesoft.grid;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JTable;

class ResetColumnsAction extends AbstractAction {
    ResetColumnsAction(TableColumnChooserPopupMenuCustomizer handler, String name, JTable table) {
        super(name);
        _handler = handler;
        _table = table;
    }

    public void actionPerformed(ActionEvent e) {
        // The snapshot is taken before the reset so the notification receives the set as it was
        // beforehand.
        List<Object> oldVisibleIDs = _handler.getVisibleColumnIds(_table);
        _handler.resetColumns(_table);
        _handler.notifyVisibleColumnsChanged(oldVisibleIDs, _table);
    }

    final TableColumnChooserPopupMenuCustomizer _handler;

    final JTable _table;
}
