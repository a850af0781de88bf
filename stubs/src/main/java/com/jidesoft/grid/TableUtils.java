// Stand-in for JIDE Grids' com.jidesoft.grid.TableUtils: fits column widths to the widths their cells and headers need.
package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class TableUtils {
    private TableUtils() {
    }

    /** The width a column's cells (and its header when considerHeader) need, as the renderers ask for. */
    public static int getPreferredColumnWidth(JTable table, int column, boolean considerHeader, boolean isSelected) {
        int width = 0;
        if (considerHeader) {
            JTableHeader header = table.getTableHeader();
            TableColumn tc = table.getColumnModel().getColumn(column);
            TableCellRenderer hr = tc.getHeaderRenderer();
            if (hr == null && header != null) {
                hr = header.getDefaultRenderer();
            }
            if (hr != null) {
                Component c = hr.getTableCellRendererComponent(table, tc.getHeaderValue(), false, false, -1, column);
                width = c.getPreferredSize().width;
            }
        }
        for (int row = 0; row < table.getRowCount(); row++) {
            TableCellRenderer r = table.getCellRenderer(row, column);
            Component c = r.getTableCellRendererComponent(table, table.getValueAt(row, column), isSelected, false, row, column);
            width = Math.max(width, c.getPreferredSize().width);
        }
        return width + table.getIntercellSpacing().width;
    }

    /**
     * Fits one column between minWidth and maxWidth (a negative bound is no bound). With
     * addMargin the column's margin is added on both sides; with fixMinimum the column may not be
     * made narrower than the fitted width afterwards.
     */
    public static void autoResizeColumn(final JTable table, final int column, boolean considerHeader, boolean isSelected,
                                        int minWidth, int maxWidth, boolean addMargin, boolean fixMinimum) {
        if (column < 0 || column >= table.getColumnCount()) {
            return;
        }
        int width = getPreferredColumnWidth(table, column, considerHeader, isSelected);
        if (addMargin) {
            width += 2 * table.getColumnModel().getColumnMargin();
        }
        if (minWidth >= 0) {
            width = Math.max(width, minWidth);
        }
        if (maxWidth >= 0) {
            width = Math.min(width, maxWidth);
        }
        final int fitted = width;
        final boolean fix = fixMinimum;
        Runnable apply = new Runnable() {
            public void run() {
                if (column >= table.getColumnCount()) {
                    return;
                }
                TableColumn tc = table.getColumnModel().getColumn(column);
                if (fix) {
                    tc.setMinWidth(fitted);
                }
                tc.setPreferredWidth(fitted);
                tc.setWidth(fitted);
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            apply.run();
        } else {
            SwingUtilities.invokeLater(apply);
        }
    }

    public static void autoResizeColumn(JTable table, int column, boolean considerHeader, boolean isSelected) {
        autoResizeColumn(table, column, considerHeader, isSelected, -1, -1, false, false);
    }

    /** Fits every column; minWidths and maxWidths give the bounds by view column (null or short arrays mean no bound). */
    public static void autoResizeAllColumns(JTable table, int[] minWidths, int[] maxWidths, boolean considerHeader,
                                            boolean isSelected, boolean addMargin, boolean fixMinimum) {
        for (int column = 0; column < table.getColumnCount(); column++) {
            int min = minWidths != null && column < minWidths.length ? minWidths[column] : -1;
            int max = maxWidths != null && column < maxWidths.length ? maxWidths[column] : -1;
            autoResizeColumn(table, column, considerHeader, isSelected, min, max, addMargin, fixMinimum);
        }
    }

    /** Gives each column of the target table the width of the same column of the source table. */
    public static void synchronizeColumnWidths(JTable source, JTable target) {
        int n = Math.min(source.getColumnModel().getColumnCount(), target.getColumnModel().getColumnCount());
        for (int i = 0; i < n; i++) {
            TableColumn column = target.getColumnModel().getColumn(i);
            int width = source.getColumnModel().getColumn(i).getWidth();
            column.setPreferredWidth(width);
            column.setWidth(width);
        }
    }
}
