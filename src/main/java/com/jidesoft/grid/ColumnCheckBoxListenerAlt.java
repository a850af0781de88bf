/*
 * Reacts to a column check box toggle by reading the button's selected state and forwarding to the
 * customizer: showColumn with the column index and symbolic ID when selected, hideColumn when
 * cleared.
 */
package com.jidesoft.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JTable;

class ColumnCheckBoxListenerAlt implements ActionListener {
    ColumnCheckBoxListenerAlt(TableColumnChooserPopupMenuCustomizer handler, JTable table, int column, Object symbolicID) {
        _handler = handler;
        _table = table;
        _column = column;
        _symbolicID = symbolicID;
    }

    public void actionPerformed(ActionEvent e) {
        // For a check box the action fires after the toggle, so this reads the new state rather
        // than the previous one.
        if (((AbstractButton) e.getSource()).isSelected()) {
            _handler.showColumn(_table, _column, _symbolicID);
        }
        else {
            _handler.hideColumn(_table, _column);
        }
    }

    final TableColumnChooserPopupMenuCustomizer _handler;

    final JTable _table;
    
    final int _column;

    final Object _symbolicID;
}
