// Stand-in for JIDE Grids' TableColumnChooserPopupMenuCustomizer: adds show/hide items for every column to a table header's popup menu.
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/**
 * Copies the check-box items of TableColumnChooser's menu into the header popup. Hide and show
 * compare the shown column identifiers before and after the change. The dialog settings are only
 * stored and returned.
 */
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

    private Object dialogSettings;

    /** The identifiers of the table's shown columns, in view order. */
    public List<Object> getVisibleColumnIds(JTable table) {
        List<Object> ids = new ArrayList<Object>();
        for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
            ids.add(table.getColumnModel().getColumn(i).getIdentifier());
        }
        return ids;
    }

    public void hideColumn(JTable table, int modelIndex) {
        List<Object> old = getVisibleColumnIds(table);
        TableColumnChooser.hideColumn(table, modelIndex);
        notifyVisibleColumnsChanged(old, table);
    }

    public void showColumn(JTable table, int modelIndex, Object identifier) {
        List<Object> old = getVisibleColumnIds(table);
        TableColumnChooser.showColumn(table, modelIndex);
        notifyVisibleColumnsChanged(old, table);
    }

    /** Shows every column again. */
    public void resetColumns(JTable table) {
        TableColumnChooser.showAllColumns(table);
    }

    /** Publishes the shown column identifiers as the table's client property "visibleColumnIds". */
    public void notifyVisibleColumnsChanged(List<Object> oldVisibleIds, JTable table) {
        List<Object> ids = getVisibleColumnIds(table);
        if (!ids.equals(oldVisibleIds)) {
            table.putClientProperty("visibleColumnIds", ids);
        }
    }

    public ColumnChooserDialog createColumnChooserDialog(Window owner, String title, JTable table) {
        return new ColumnChooserDialog(owner, title, table);
    }

    public Object getDialogSettings() {
        return dialogSettings;
    }

    public void setDialogSettings(Object settings) {
        dialogSettings = settings;
    }
}
