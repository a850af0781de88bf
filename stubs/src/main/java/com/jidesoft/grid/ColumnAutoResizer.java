// Stand-in for JIDE's closed column auto-resize helper (not served by any registry): fits columns to their content, with a minimum width each; every row is measured (considerVisibleRowsOnly is not told apart).
package com.jidesoft.grid;

import javax.swing.JTable;

public class ColumnAutoResizer {
    public static void autoResizeColumn(JTable table, int column, boolean considerHeader, boolean considerVisibleRowsOnly, int minWidth) {
        TableUtils.autoResizeColumn(table, column, considerHeader, false, minWidth, -1, false, false);
    }

    public static void autoResizeAllColumns(JTable table, int[] minWidths, boolean considerHeader, boolean considerVisibleRowsOnly) {
        TableUtils.autoResizeAllColumns(table, minWidths, null, considerHeader, false, false, false);
    }
}
