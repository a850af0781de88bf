// Stand-in for JIDE Grids' AutoResizePopupMenuCustomizer: adds "fit this column" and "fit all columns" to a table header's popup menu.
package com.jidesoft.grid;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

public class AutoResizePopupMenuCustomizer implements HeaderMenuCustomizer {
    public void customizeMenu(JTableHeader header, JPopupMenu menu, final int column) {
        final JTable table = header.getTable();
        if (table == null) {
            return;
        }
        TableHeaderPopupMenuInstaller.addSeparatorIfNeeded(menu);
        if (column >= 0) {
            menu.add(new AbstractAction("Autofit Column") {
                public void actionPerformed(ActionEvent e) {
                    TableUtils.autoResizeColumn(table, column, true, false);
                }
            });
        }
        menu.add(new AbstractAction("Autofit All Columns") {
            public void actionPerformed(ActionEvent e) {
                TableUtils.autoResizeAllColumns(table, null, null, true, false, false, false);
            }
        });
    }
}
