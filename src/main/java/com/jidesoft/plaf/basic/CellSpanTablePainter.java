/*
 * Paints a table whose cells may be merged into spans, and falls back to the inherited painting
 * when the table is not a CellSpanTable or cell spanning is off. paint turns the clip into a range
 * of rows and columns, then runs three steps in order: grid lines, then cells, then drop lines.
 * While cells are painted, a set of CellKey values holds each cell or span origin already drawn,
 * so each span is painted once even though every cell inside it is visited. It is cleared at the
 * start of each pass. The column being dragged in the header is left out of the main pass. It is
 * painted last, shifted by the drag distance, so it appears on top.
 */
package com.jidesoft.plaf.basic;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashSet;
import java.util.Set;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.CellSpanTable;

/**
 * Painter that taking care of painting a table with cell span.
 */
public class CellSpanTablePainter extends BasicTablePainter {
    public CellSpanTablePainter(JTable table, CellRendererPane rendererPane) {
        super(table, rendererPane);
    }

    /**
     * Both fallback checks must pass before the span-aware path runs, because the code below casts
     * the table and calls span lookups on it.
     */
    @Override
    public void paint(Graphics g, JComponent c) {
        if (!(table instanceof CellSpanTable)) {
            super.paint(g, c);
            return;
        }
        CellSpanTable spanTable = (CellSpanTable) table;
        if (!spanTable.isCellSpanOn()) {
            super.paint(g, c);
            return;
        }

        Rectangle clip = g.getClipBounds();
        Rectangle bounds = table.getBounds();
        // getBounds is relative to the parent, so the origin is zeroed to compare the table's size
        // with a clip in the table's own coordinates.
        bounds.x = bounds.y = 0;

        // An empty table, or a clip outside the table, paints no cells and no grid lines, only drop lines.
        if (table.getRowCount() <= 0 || table.getColumnCount() <= 0 || !bounds.intersects(clip)) {
            paintDropLines(g);
            return;
        }

        Point upperLeft = clip.getLocation();
        // The lower-right corner is the last pixel inside the clip, not one past it; for example a
        // clip at x 0 with width 100 gives 99.
        Point lowerRight = new Point(clip.x + clip.width - 1, clip.y + clip.height - 1);

        // The rows under the top and bottom clip corners bound the rows to paint; -1 means no row
        // lies at that point.
        int rMin = spanTable.originalRowAtPoint(upperLeft);
        int rMax = spanTable.originalRowAtPoint(lowerRight);
        // This should never happen (as long as our bounds intersect the
        // clip,
        // which is why we bail above if that is the case).
        if (rMin == -1) {
            rMin = 0;
        }
        // If rMax is -1 then we just have to assume we end at the end of
        // the
        // table.
        if (rMax == -1) {
            rMax = spanTable.getRowCount() - 1;
        }

        // For cLeft and cRight, we have to check the
        // ComponentOrientation
        // and choose the correct location to base our column calculations
        // around.
        boolean ltr = spanTable.getComponentOrientation().isLeftToRight();
        // In right-to-left layout, column 0 sits at the right, so the lowest column index lies
        // under the right clip edge and the corners are swapped.
        int cMin = spanTable.originalColumnAtPoint(ltr ? upperLeft : lowerRight);
        int cMax = spanTable.originalColumnAtPoint(ltr ? lowerRight : upperLeft);
        // This should never happen.
        if (cMin == -1) {
            cMin = 0;
        }
        // If cMax is -1 then we just have to assume we end at the end of
        // the
        // table.
        if (cMax == -1) {
            cMax = spanTable.getColumnCount() - 1;
        }

        // Grid lines go first so the cells paint over them, and drop lines go last so they stay
        // visible above the cells.
        paintGridLines(g, rMin, rMax, cMin, cMax);
        paintCellBorders(g, rMin, rMax, cMin, cMax);
        paintDropLines(g);
    }

    /**
     * Draws vertical and horizontal grid lines for the given row and column range, leaving out
     * segments that would cut through a cell span.
     */
    private void paintGridLines(Graphics g, int rmin, int rmax, int cmin, int cmax) {
        CellSpanTable spanTable = (CellSpanTable) table;
        // The union of the first and last cell rectangles gives the top-left origin from which
        // line positions are summed, width by width and height by height.
        Rectangle clip = spanTable.originalGetCellRect(rmin, cmin, true).union(spanTable.originalGetCellRect(rmax, cmax, true));
        boolean ltr = spanTable.getComponentOrientation().isLeftToRight();
        g.setColor(spanTable.getGridColor());
        if (spanTable.getShowVerticalLines()) {
            TableColumnModel cm = spanTable.getColumnModel();
            // In left-to-right layout x starts at the left edge and grows; otherwise it starts at
            // the right edge and shrinks.
            int x = (ltr) ? clip.x : clip.x + clip.width;
            if (ltr) {
                for (int c = cmin; c <= cmax; c++) {
                    // A column may have its own vertical line colour; null falls back to the
                    // table's grid colour.
                    Color col = spanTable.getVerticalGridColor(c);
                    if (col == null) {
                        g.setColor(spanTable.getGridColor());
                    } else {
                        g.setColor(col);
                    }
                    int yStart = clip.y;
                    // x is moved past the column before drawing, so each line sits on the column's
                    // right edge at x - 1.
                    x += cm.getColumn(c).getWidth();
                    for (int r = rmin; r <= rmax; r++) {
                        CellSpan span = spanTable.getCellSpanAt(r, c);
                        boolean skipLine = false;
                        int fillHeight;
                        // A line is drawn when the cell has no span, or when this column is the
                        // span's last column, which is the span's right border.
                        if (span == null || span.getColumn() + span.getColumnSpan() - 1 == c) {
                            fillHeight = spanTable.getRowHeight(r);
                        } else {
                            // Inside a span the line is skipped unless all later columns of the span are hidden.
                            boolean isSkip = false;
                            // The span's last column is clamped to the model's last index.
                            // Example: a span starting at column 2 with span 3 ends at 4; at c = 2
                            // the line is skipped if column 3 or 4 has nonzero width, but drawn if
                            // both have width 0, since this is then the visible right edge.
                            int end = Math.min(span.getColumn() + span.getColumnSpan() - 1, cm.getColumnCount() - 1);

                            if (c != end) { //end != c
                                for (int col2 = c + 1; col2 <= end; col2++) //end >= c+1
                                    if (cm.getColumn(col2).getWidth() != 0) {
                                        isSkip = true;
                                        break;
                                    }
                            }

                            if (isSkip) {
                                fillHeight = spanTable.getRowHeight(r);
                                skipLine = true;
                            } else {
                                fillHeight = spanTable.getRowHeight(r);
                            }
                        }
                        if (!skipLine) {
                            g.drawLine(x - 1, yStart, x - 1, yStart + fillHeight - 1);
                        }
                        // Each row advances yStart by its own height whether or not a line was
                        // drawn, so later segments stay aligned with their rows.
                        yStart += fillHeight;
                    }
                }
            } else {
                // Right-to-left: x moves left by each column's width before its line is drawn.
                for (int c = cmin; c < cmax; c++) {
                    Color col = spanTable.getVerticalGridColor(c);
                    if (col == null) {
                        g.setColor(spanTable.getGridColor());
                    } else {
                        g.setColor(col);
                    }
                    int yStart = clip.y;
                    x -= cm.getColumn(c).getWidth();
                    for (int r = rmin; r <= rmax; r++) {
                        CellSpan span = spanTable.getCellSpanAt(r, c);
                        // A line is skipped for any cell that is not in its span's last column;
                        // hidden columns are not checked here.
                        boolean skipLine = span != null && c != span.getColumn() + span.getColumnSpan() - 1;
                        int fillHeight = spanTable.getRowHeight(r);
                        if (!skipLine) {
                            g.drawLine(x - 1, yStart, x - 1, yStart + fillHeight - 1);
                        }
                        yStart += fillHeight;
                    }
                }
            }
            g.setColor(spanTable.getGridColor());  // Reset it.
        }

        if (spanTable.getShowHorizontalLines()) {
            // Horizontal lines: y is summed from row heights, and each line is drawn at y - 1, the
            // bottom edge of row r.
            int y = clip.y;
            for (int r = rmin; r <= rmax; r++) {
                int xStart = ltr ? clip.x : clip.x + clip.width;
                y += spanTable.getRowHeight(r);
                // A row may have its own grid colour; null falls back to the table's grid colour.
                Color color = spanTable.getGridColor(r);
                if (color == null) {
                    g.setColor(spanTable.getGridColor());
                } else {
                    g.setColor(color);
                }
                for (int c = cmin; c <= cmax; c++) {
                    CellSpan span = spanTable.getCellSpanAt(r, c);
                    // A segment is skipped unless the row is the span's last row, so merged rows
                    // show no inner line.
                    boolean skipLine = span != null && r != span.getRow() + span.getRowSpan() - 1;
                    int fillWidth = spanTable.getColumnModel().getColumn(c).getWidth();
                    if (!skipLine) {
                        if (ltr) {
                            g.drawLine(xStart, y - 1, xStart + fillWidth - 1, y - 1);
                        } else {
                            g.drawLine(xStart, y - 1, xStart - fillWidth - 1, y - 1);
                        }
                    }
                    // xStart walks across the columns in the layout direction, one column width
                    // per cell.
                    if (ltr) {
                        xStart += fillWidth;
                    } else {
                        xStart -= fillWidth;
                    }
                }
            }
        }
    }

    // Cells and span origins already painted during the current pass.
    private Set paintedCells = new HashSet();

    private void markPainted(CellKey cellKey) {
        paintedCells.add(cellKey);
    }

    /**
     * Lookup matches on row and column only, because CellKey equality ignores the painter.
     */
    private boolean isPainted(CellKey cellKey) {
        return paintedCells.contains(cellKey);
    }

    /**
     * Paints each cell in the range exactly once, painting a span from whichever of its cells the
     * rules below allow first, and then paints the dragged column on top.
     */
    private void paintCellBorders(Graphics g, int rmin, int rmax, int cmin, int cmax) {
        JTableHeader th = table.getTableHeader();
        TableColumn draggedColumn = (th == null) ? null : th.getDraggedColumn();
        TableColumnModel cm = table.getColumnModel();
        CellSpanTable spanTable = (CellSpanTable) table;

        // The set must start empty on each pass, or cells painted in an earlier pass would be
        // skipped now.
        paintedCells.clear();

        boolean ltr = table.getComponentOrientation().isLeftToRight();

        if (ltr) {
            for (int row = rmin; row <= rmax; row++) {
                for (int column = cmin; column <= cmax; column++) {
                    CellSpan span = spanTable.getCellSpanAt(row, column);
                    Rectangle borderRect;

                    if (span != null) {
                        int spanRow = span.getRow();
                        int spanColumn = span.getColumn();
                        // A span is keyed by its origin, so every cell inside one span maps to the
                        // same key.
                        CellKey cellKey = new CellKey(this, spanRow, spanColumn);
                        // A span is painted once, from a cell in its first row or first column, or
                        // in the first row or column of the painted range.
                        if (!isPainted(cellKey) && (spanRow == row || spanColumn == column || row == rmin || column == cmin)) {
                            // The rectangle comes from the visited cell, while the row and column
                            // passed to paintCell are the span's origin.
                            borderRect = table.getCellRect(row, column, false);

                            TableColumn aColumn = cm.getColumn(column);
                            // A span visited in the dragged column is not marked, so a later cell
                            // of the same span in another column can still paint it.
                            if (aColumn != draggedColumn) {
                                paintCell(g, borderRect, spanRow, spanColumn);
                                markPainted(cellKey);
                            }
                        }
                        // Cells inside a span never go on to the plain-cell path, even when the
                        // span is skipped.
                        continue;
                    }

                    borderRect = table.getCellRect(row, column, false);

                    TableColumn aColumn = cm.getColumn(column);
                    if (aColumn != draggedColumn) {
                        // Plain cells are keyed by their own row and column.
                        CellKey key = new CellKey(this, row, column);
                        if (!isPainted(key)) {
                            paintCell(g, borderRect, row, column);
                            markPainted(key);
                        }
                    }
                }
            }
        } else {
            // Same traversal as the left-to-right branch; row and column indices stay the same,
            // only screen positions differ.
            for (int row = rmin; row <= rmax; row++) {
                for (int column = cmin; column <= cmax; column++) {
                    CellSpan span = spanTable.getCellSpanAt(row, column);
                    Rectangle borderRect;

                    if (span != null) {
                        int spanRow = span.getRow();
                        int spanColumn = span.getColumn();
                        CellKey cellKey = new CellKey(this, spanRow, spanColumn);
                        if (!isPainted(cellKey) && (spanRow == row || spanColumn == column || row == rmin || column == cmin)) {
                            borderRect = table.getCellRect(row, column, false);

                            TableColumn aColumn = cm.getColumn(column);
                            if (aColumn != draggedColumn) {
                                paintCell(g, borderRect, spanRow, spanColumn);
                                markPainted(cellKey);
                            }
                        }
                        continue;
                    }

                    borderRect = table.getCellRect(row, column, false);

                    TableColumn aColumn = cm.getColumn(column);
                    if (aColumn != draggedColumn) {
                        CellKey key = new CellKey(this, row, column);
                        if (!isPainted(key)) {
                            paintCell(g, borderRect, row, column);
                            markPainted(key);
                        }
                    }
                }
            }
        }

        // Drawn after all other cells so the moved column covers what lies beneath its new
        // position.
        if (draggedColumn != null) {
            int draggedDistance = th.getDraggedDistance();
            paintDraggedColumn(g, rmin, rmax, draggedColumn, draggedDistance);
        }

        // Empties the renderer pane once all cells for this pass are painted.
        rendererPane.removeAll();
    }

    /**
     * Paints the column being dragged, shifted by the drag distance.
     */
    protected void paintDraggedColumn(Graphics g, int rmin, int rmax, TableColumn draggedColumn, int draggedDistance) {
        CellSpanTable spanTable = (CellSpanTable) table;
        // The column's current view index is used for the cell lookups below.
        int columnIndex = viewIndexForColumn(draggedColumn);

        // The union of its top and bottom cells in the range gives the column's full rectangle,
        // gaps included.
        Rectangle b1 = spanTable.originalGetCellRect(rmin, columnIndex, true);
        Rectangle b2 = spanTable.originalGetCellRect(rmax, columnIndex, true);
        Rectangle dragRect = b1.union(b2);

        // Paint the parent's background in place of the moving column.
        g.setColor(table.getParent().getBackground());
        g.fillRect(dragRect.x, dragRect.y, dragRect.width, dragRect.height);

        // Move to the where the cell has been dragged.
        dragRect.x += draggedDistance;
        // Fill the background.
        g.setColor(spanTable.getBackground());
        g.fillRect(dragRect.x, dragRect.y, dragRect.width, dragRect.height);

        // Paint the vertical grid lines if necessary.
        if (spanTable.getShowVerticalLines()) {
            g.setColor(spanTable.getGridColor());
            // Edges of the moved rectangle; the left line sits one pixel outside, and the right
            // line on the last pixel.
            int bx1 = dragRect.x;
            int by1 = dragRect.y;
            int bx2 = dragRect.x + dragRect.width - 1;
            int by2 = dragRect.y + dragRect.height - 1;
            // Left
            g.drawLine(bx1 - 1, by1, bx1 - 1, by2);
            // Right
            g.drawLine(bx2, by1, bx2, by2);
        }

        for (int row = rmin; row <= rmax; row++) {
            CellSpan span = spanTable.getCellSpanAt(row, columnIndex);
            Rectangle borderRect;

            // A cell is painted if it has no span, or if its span starts in this column; other
            // span cells are skipped.
            if (span == null) {
                borderRect = spanTable.getCellRect(row, columnIndex, false);
                borderRect.x += draggedDistance;
                paintCell(g, borderRect, row, columnIndex);
            } else if (span.getColumn() == columnIndex) {
                borderRect = spanTable.getCellRect(row, columnIndex, false);
                borderRect.x += draggedDistance;
                paintCell(g, borderRect, row, columnIndex);
            }
            boolean showHorizontalLines = this.table.getShowHorizontalLines();

            // Paint the (lower) horizontal grid line if necessary.
            if (showHorizontalLines) {
                g.setColor(spanTable.getGridColor());
                // The bottom line of each row is drawn in the shifted column, whether or not the
                // cell was painted.
                borderRect = spanTable.getCellRect(row, columnIndex, true);
                borderRect.x += draggedDistance;
                int x1 = borderRect.x;
                int x2 = borderRect.x + borderRect.width - 1;
                int y2 = borderRect.y + borderRect.height - 1;
                g.drawLine(x1, y2, x2, y2);
            }
        }
    }
}
