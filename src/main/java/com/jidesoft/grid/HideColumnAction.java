/*
 * Menu action that hides a single column of the table by passing the stored column index to the
 * customizer's hideColumn when it is triggered.
 */
package com.jidesoft.grid;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

class HideColumnAction extends AbstractAction {
    HideColumnAction(TableColumnChooserPopupMenuCustomizer handler, String name, JTable table, int column) {
        super(name);
        _handler = handler;
        _table = table;
        _column = column;
    }

    public void actionPerformed(ActionEvent e) {
        _handler.hideColumn(_table, _column);
    }

    final TableColumnChooserPopupMenuCustomizer _handler;

    final JTable _table;

    final int _column;
}
