/*
 * Fits one column's width to its content, taking the table from the header when the action fires.
 * Each setting first checks a table client property and falls back to the owner only when that
 * property is absent. The owner's hidden-column array supplies the model index handed to the
 * resizer.
 */
package com.jidesoft.grid;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/**
 * Auto-resizes a single column of the table that owns the header.
 */
class ColumnAutoResizeAction extends AbstractAction {
    final int columnIndex;
    final JTableHeader header;
    final ColumnChooserMenuCustomizer owner;

    ColumnAutoResizeAction(ColumnChooserMenuCustomizer owner, int columnIndex, JTableHeader header) {
        this.owner = owner;
        this.columnIndex = columnIndex;
        this.header = header;
    }

    public void actionPerformed(ActionEvent e) {
        // A negative index means no column was targeted, so the action does nothing.
        if (columnIndex < 0) {
            return;
        }

        final JTable table = header.getTable();

        Object toConsiderHeaderObject = table.getClientProperty("AutoResize.considerHeader");
        boolean toConsiderHeader;
        if (toConsiderHeaderObject != null) {
            // Any non-null value other than Boolean.TRUE turns the option off rather than using
            // the owner's default.
            toConsiderHeader = Boolean.TRUE.equals(toConsiderHeaderObject);
        }
        else {
            toConsiderHeader = owner.getAutoResizeAll();
        }
        Object considerVisibleRowsOnlyObject = table.getClientProperty("AutoResize.considerVisibleRowsOnly");
        boolean considerVisibleRowsOnly;
        if (considerVisibleRowsOnlyObject != null) {
            considerVisibleRowsOnly = Boolean.TRUE.equals(considerVisibleRowsOnlyObject);
        }
        else {
            considerVisibleRowsOnly = owner.getAutoResize();

        }
        int[] hiddenColumns = owner.getHiddenColumns();
        // Example: with hiddenColumns {3, 5}, columnIndex 1 gives 5, while columnIndex 2 or a null
        // array gives -1.
        int indexInModel = hiddenColumns == null || hiddenColumns.length <= columnIndex ? -1 : hiddenColumns[columnIndex];
        ColumnAutoResizer.autoResizeColumn(table, columnIndex, toConsiderHeader, considerVisibleRowsOnly, indexInModel);
    }


}
