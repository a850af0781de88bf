// Stand-in for JIDE Grids' TableColumnChooserPopupMenuCustomizer: adds show/hide items for every column to a table header's popup menu.
package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.JPopupMenu;
import javax.swing.table.JTableHeader;

public class TableColumnChooserPopupMenuCustomizer implements HeaderMenuCustomizer {
    public void customizeMenu(JTableHeader header, JPopupMenu menu, int column) {
        if (header.getTable() == null) {
            return;
        }
        TableHeaderPopupMenuInstaller.addSeparatorIfNeeded(menu);
        for (Component item : TableColumnChooser.createColumnMenu(header.getTable()).getComponents()) {
            menu.add(item);
        }
    }
}
