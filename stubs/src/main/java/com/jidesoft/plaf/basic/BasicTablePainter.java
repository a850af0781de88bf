// Stand-in for the JIDE table painter com.jidesoft.plaf.basic.BasicTablePainter: paints a JTable's grid, cells (or the
// live editor), the column being dragged and the drop line, through a CellRendererPane.
package com.jidesoft.plaf.basic;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class BasicTablePainter {
    protected JTable table;
    protected CellRendererPane rendererPane;

    public BasicTablePainter(JTable table, CellRendererPane rendererPane) {
        this.table = table;
        this.rendererPane = rendererPane;
    }

    public void paint(Graphics g, JComponent c) {
        Rectangle bounds = table.getBounds();
        bounds.x = bounds.y = 0;
        Rectangle clip = g.getClipBounds();
        if (clip == null) {
            clip = bounds;
        }
        if (table.getRowCount() <= 0 || table.getColumnCount() <= 0 || !bounds.intersects(clip)) {
            paintDropLines(g);
            return;
        }
        boolean ltr = table.getComponentOrientation().isLeftToRight();
        Point upperLeft = clip.getLocation();
        Point lowerRight = new Point(clip.x + clip.width - 1, clip.y + clip.height - 1);
        int rMin = table.rowAtPoint(upperLeft);
        int rMax = table.rowAtPoint(lowerRight);
        if (rMin == -1) {
            rMin = 0;
        }
        if (rMax == -1) {
            rMax = table.getRowCount() - 1;
        }
        int cMin = table.columnAtPoint(ltr ? upperLeft : lowerRight);
        int cMax = table.columnAtPoint(ltr ? lowerRight : upperLeft);
        if (cMin == -1) {
            cMin = 0;
        }
        if (cMax == -1) {
            cMax = table.getColumnCount() - 1;
        }
        paintGrid(g, rMin, rMax, cMin, cMax);
        paintCells(g, rMin, rMax, cMin, cMax);
        paintDropLines(g);
    }

    /** Draws the horizontal and vertical grid lines the table shows, along the bottom and right edge of each cell. */
    protected void paintGrid(Graphics g, int rMin, int rMax, int cMin, int cMax) {
        g.setColor(table.getGridColor());
        Rectangle first = table.getCellRect(rMin, cMin, true);
        Rectangle last = table.getCellRect(rMax, cMax, true);
        Rectangle area = first.union(last);
        if (table.getShowHorizontalLines()) {
            int y = area.y;
            for (int row = rMin; row <= rMax; row++) {
                y += table.getRowHeight(row);
                g.drawLine(area.x, y - 1, area.x + area.width - 1, y - 1);
            }
        }
        if (table.getShowVerticalLines()) {
            for (int column = cMin; column <= cMax; column++) {
                Rectangle r = table.getCellRect(rMin, column, true);
                int x = table.getComponentOrientation().isLeftToRight() ? r.x + r.width - 1 : r.x;
                g.drawLine(x, area.y, x, area.y + area.height - 1);
            }
        }
    }

    /** Paints every cell in the range except those of the column being dragged, then the dragged column on top. */
    protected void paintCells(Graphics g, int rMin, int rMax, int cMin, int cMax) {
        JTableHeader header = table.getTableHeader();
        TableColumn draggedColumn = header == null ? null : header.getDraggedColumn();
        for (int row = rMin; row <= rMax; row++) {
            for (int column = cMin; column <= cMax; column++) {
                if (draggedColumn != null && table.getColumnModel().getColumn(column) == draggedColumn) {
                    continue;
                }
                paintCell(g, table.getCellRect(row, column, false), row, column);
            }
        }
        if (draggedColumn != null) {
            paintDraggedColumn(g, rMin, rMax, draggedColumn, header.getDraggedDistance());
        }
        rendererPane.removeAll();
    }

    /** Paints one cell: the editor while it is being edited, otherwise its renderer. */
    protected void paintCell(Graphics g, Rectangle cellRect, int row, int column) {
        if (table.isEditing() && table.getEditingRow() == row && table.getEditingColumn() == column) {
            Component editor = table.getEditorComponent();
            if (editor != null) {
                editor.setBounds(cellRect);
                editor.validate();
            }
            return;
        }
        TableCellRenderer renderer = table.getCellRenderer(row, column);
        Component component = table.prepareRenderer(renderer, row, column);
        rendererPane.paintComponent(g, component, table, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
    }

    /** Paints the dragged column shifted by the drag distance, over a cleared strip where it was. */
    protected void paintDraggedColumn(Graphics g, int rMin, int rMax, TableColumn draggedColumn, int distance) {
        int column = viewIndexForColumn(draggedColumn);
        if (column < 0) {
            return;
        }
        Rectangle top = table.getCellRect(rMin, column, true);
        Rectangle bottom = table.getCellRect(rMax, column, true);
        Rectangle strip = top.union(bottom);
        g.setColor(table.getParent() != null ? table.getParent().getBackground() : table.getBackground());
        g.fillRect(strip.x, strip.y, strip.width, strip.height);
        strip.x += distance;
        g.setColor(table.getBackground());
        g.fillRect(strip.x, strip.y, strip.width, strip.height);
        for (int row = rMin; row <= rMax; row++) {
            Rectangle r = table.getCellRect(row, column, false);
            r.x += distance;
            paintCell(g, r, row, column);
            if (table.getShowHorizontalLines()) {
                g.setColor(table.getGridColor());
                Rectangle full = table.getCellRect(row, column, true);
                full.x += distance;
                g.drawLine(full.x, full.y + full.height - 1, full.x + full.width - 1, full.y + full.height - 1);
            }
        }
    }

    /** Draws the insertion line of a drag-and-drop in progress. */
    protected void paintDropLines(Graphics g) {
        JTable.DropLocation location = table.getDropLocation();
        if (location == null) {
            return;
        }
        Color color = UIManager.getColor("Table.dropLineColor");
        if (color == null) {
            color = table.getSelectionBackground();
        }
        g.setColor(color);
        if (location.isInsertRow()) {
            int row = location.getRow();
            int y = row >= table.getRowCount() ? table.getHeight() - 2 : table.getCellRect(row, 0, true).y - 1;
            g.fillRect(0, Math.max(0, y), table.getWidth(), 2);
        }
        if (location.isInsertColumn()) {
            int column = location.getColumn();
            Rectangle r = column >= table.getColumnCount() ? table.getCellRect(0, table.getColumnCount() - 1, true) : table.getCellRect(0, column, true);
            int x = column >= table.getColumnCount() ? r.x + r.width - 2 : r.x - 1;
            g.fillRect(Math.max(0, x), 0, 2, table.getHeight());
        }
    }

    /** The view index of the given column, or -1. */
    protected int viewIndexForColumn(TableColumn column) {
        TableColumnModel model = table.getColumnModel();
        for (int i = 0; i < model.getColumnCount(); i++) {
            if (model.getColumn(i) == column) {
                return i;
            }
        }
        return -1;
    }
}
