/*
 * Fits all columns of a group of tables when fired: the header's table, plus its sibling tables
 * when it sits inside a scroll pane or split pane. The group is found at action time through the
 * table's client properties. A scroll-pane parent contributes its row header, main and row footer
 * tables, a split-pane parent contributes those three from each of its scroll panes, and otherwise
 * only the header's table is used. Each table then reads its own header and visible-rows settings,
 * so client properties on one table do not change how the others are resized.
 */
package com.jidesoft.grid;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/**
 * TableHeaderAutoResizeAction is used to resize the columns for all tables that belong to the same TableScrollPane
 * or TableSplitPane as the table of the header.
 */
class TableHeaderAutoResizeAction extends AbstractAction {

    final JTableHeader header;
    final ColumnChooserMenuCustomizer owner;

    TableHeaderAutoResizeAction(ColumnChooserMenuCustomizer column, JTableHeader header) {
        this.owner = column;
        this.header = header;
    }

    public void actionPerformed(ActionEvent e) {
        final JTable table = header.getTable();
        List<JTable> affectedTables = new ArrayList<JTable>();
        // The scroll-pane parent is checked first, so a table that carries both properties is
        // treated only as part of its scroll pane.
        if (table.getClientProperty("TableScrollPane.Parent") != null) {
            TableScrollPane frontTableScrollPane = (TableScrollPane) table.getClientProperty("TableScrollPane.Parent");
            // Null slots are skipped, so a pane without a row header or footer adds only the
            // tables it has.
            if (frontTableScrollPane.getRowHeaderTable() != null) {
                affectedTables.add(frontTableScrollPane.getRowHeaderTable());
            }
            if (frontTableScrollPane.getMainTable() != null) {
                affectedTables.add(frontTableScrollPane.getMainTable());
            }
            if (frontTableScrollPane.getRowFooterTable() != null) {
                affectedTables.add(frontTableScrollPane.getRowFooterTable());
            }
        }
        else if (table.getClientProperty("TableSplitPane.Parent") != null) {
            TableScrollPane[] tableScrollPanes = ((TableSplitPane) table.getClientProperty("TableSplitPane.Parent")).getTableScrollPanes();
            for (TableScrollPane frontTableScrollPane : tableScrollPanes) {
                if (frontTableScrollPane.getRowHeaderTable() != null) {
                    affectedTables.add(frontTableScrollPane.getRowHeaderTable());
                }
                if (frontTableScrollPane.getMainTable() != null) {
                    affectedTables.add(frontTableScrollPane.getMainTable());
                }
                if (frontTableScrollPane.getRowFooterTable() != null) {
                    affectedTables.add(frontTableScrollPane.getRowFooterTable());
                }
            }
        }
        else {
            // Without either parent property, only the header's own table is resized.
            affectedTables.add(table);
        }

        for (JTable jTable : affectedTables) {
            Object toConsiderHeaderObject = jTable.getClientProperty("AutoResize.considerHeader");
            boolean toConsiderHeader;
            if (toConsiderHeaderObject != null) {
                // Any non-null value other than Boolean.TRUE disables the option instead of
                // falling back to the owner.
                toConsiderHeader = Boolean.TRUE.equals(toConsiderHeaderObject);
            }
            else {
                toConsiderHeader = owner.getAutoResizeAll();
            }

            Object considerVisibleRowsOnlyObject = jTable.getClientProperty("AutoResize.considerVisibleRowsOnly");
            boolean considerVisibleRowsOnly;
            if (considerVisibleRowsOnlyObject != null) {
                considerVisibleRowsOnly = Boolean.TRUE.equals(considerVisibleRowsOnlyObject);
            }
            else {
                considerVisibleRowsOnly = owner.getAutoResize();
            }

            // The same hidden-column array from the owner is passed for every table in the group.
            ColumnAutoResizer.autoResizeAllColumns(jTable, owner.getHiddenColumns(), toConsiderHeader, considerVisibleRowsOnly);
        }
    }


}
