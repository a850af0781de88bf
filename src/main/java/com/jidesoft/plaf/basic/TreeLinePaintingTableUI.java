/*
 * Paints tree connector lines and expand/collapse icons over a TreeTable after the inherited
 * cell-span painting has drawn the cells. paint works out the visible row range from the clip. It
 * then calls paintTreeLines at zero horizontal offset, or, while the tree column is being dragged
 * in the header, leaves that to paintDraggedColumn, which passes the drag distance so the lines
 * move with the column. paintTreeLines visits each visible row once, top to bottom. For each row
 * it chooses an icon, draws a vertical line for each ancestor level, draws the row's horizontal
 * leg, and then paints the icon. resolveRowIndex helps find where a vertical line ends when a
 * filtered model hides the node. Two maps local to each paintTreeLines call carry per-level state
 * from one row to the next.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.grid.TreeTable;
import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.dt;
import com.jidesoft.grid.ei;
import com.jidesoft.grid.ep;
import com.jidesoft.grid.fg;
import com.jidesoft.grid.gA;
import com.jidesoft.grid.EditableRow;
import com.jidesoft.grid.iJ;
import com.jidesoft.grid.TreeTableCellRenderer;
import com.jidesoft.grid.jX;
import com.jidesoft.grid.ki;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.util.HashMap;
import java.util.Map;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import javax.swing.plaf.synth.SynthIcon;

/**
 * Paints the tree lines and the expand/collapse icons of a TreeTable.
 */
public class TreeLinePaintingTableUI extends CellSpanTablePainter {
    /**
     * The pattern alternates zero-length dashes with 2-unit gaps, so with square caps each dash is
     * drawn as a single dot every 2 pixels. The phase of 1 shifts where the dots start, compared
     * with the leg stroke below.
     */
    private final static BasicStroke dashedLineStroke = new BasicStroke(1, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND, 1.0f, new float[]{0.0f, 2.0f, 0.0f, 2.0f}, 1.0f);
    /**
     * Same dotted pattern as the vertical-line stroke, but with phase 0; it is used only for the
     * short horizontal legs.
     */
    private final static BasicStroke dashedLegStroke = new BasicStroke(1, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND, 1.0f, new float[]{0.0f, 2.0f, 0.0f, 2.0f}, 0.0f);

    /**
    * Constructs a <code>TreeLinePaintingTableUI</code> given the table
    * and the <code>CellRendererPane</code>.
    *
    * @param table    the table.
    * @param renderer the CellRendererPane.
    */
    public TreeLinePaintingTableUI(JTable table, CellRendererPane renderer) {
        super(table, renderer);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paint(Graphics g, JComponent c) {
        // Cells are painted first so the lines and icons drawn afterwards land on top of the cell
        // backgrounds.
        super.paint(g, c);
        // Only a TreeTable has tree structure; for any other table this method paints exactly what
        // the superclass paints.
        if (!(table instanceof TreeTable)) {
            return;
        }
        TreeTable treeTable = (TreeTable) table;
        Object preference = treeTable.getClientProperty("TreeTable.paintTreeLineOnTreeTable");
        // Painting is turned off only when the client property is explicitly Boolean false; a
        // missing or non-Boolean value leaves the lines on.
        if (preference instanceof Boolean ? !(Boolean) preference : false) {
            return;
        }
        Rectangle clipBounds = g.getClipBounds();
        Rectangle bounds = treeTable.getBounds();
        // getBounds is in the parent's coordinates; zeroing x and y moves the rectangle into the
        // table's own space, which is the space the clip uses.
        bounds.y = bounds.x = 0;
        // Nothing is drawn for a table without rows or columns, or when the clip lies wholly
        // outside the table.
        if (treeTable.getRowCount() <= 0 || treeTable.getColumnCount() <= 0 || !bounds.intersects(clipBounds)) {
            return;
        }
        Point upperLeft = clipBounds.getLocation();
        Point lowerRight = new Point(clipBounds.x + clipBounds.width - 1, clipBounds.y + clipBounds.height - 1);
        // The rows under the clip's top-left and bottom-right corners bound the range of rows that
        // need lines.
        int rMin = treeTable.originalRowAtPoint(upperLeft);
        int rMax = treeTable.originalRowAtPoint(lowerRight);
        // This should never happen (as long as our bounds intersect the clip, which is why we bail above if they don't)
        if (rMin <= 0) {
            rMin = 0;
        }
        if (rMax <= 0) {
            // If the table does not have enough rows to fill the view we'll get -1.
            // Replace this with the index of the last row of the table.
            rMax = treeTable.getRowCount() - 1;
        }

        JTableHeader tableHeader = treeTable.getTableHeader();
        // A non-null dragged column means a header column is being dragged; its cells are then
        // painted separately at the drag offset.
        TableColumn draggedColumn = tableHeader == null ? null : tableHeader.getDraggedColumn();
        int expandableColumn = ((TreeTable) table).getExpandableColumn();
        // With no drag in progress, the lines are painted in place with no horizontal shift.
        if (draggedColumn == null) {
            paintTreeLines(g, rMin, rMax, 0);
        }
        else if (draggedColumn.getModelIndex() != expandableColumn) {
            // otherwise the tree lines are painted together with the dragged column
            if (expandableColumn != -1 || treeTable.convertColumnIndexToView(draggedColumn.getModelIndex()) != 0) {
                // When the expandable column is -1, view column 0 is treated as the tree column.
                // In that case, if the dragged column sits at view 0, the lines are left to
                // paintDraggedColumn.
                paintTreeLines(g, rMin, rMax, 0);
            }
        }
        if (draggedColumn != null) {
            // The header's drag distance shifts the dragged column and, when it is the tree
            // column, its lines as well.
            paintDraggedColumn(g, rMin, rMax, draggedColumn, tableHeader.getDraggedDistance());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paintDraggedColumn(Graphics graphics, int rMin, int rMax, TableColumn draggedColumn, int distance) {
        // The superclass paints the dragged column's cells first, so the shifted lines appear over
        // them.
        super.paintDraggedColumn(graphics, rMin, rMax, draggedColumn, distance);
        // These conditions are the complement of the test in paint, so across both methods the
        // lines are drawn exactly once: shifted here, or unshifted there.
        int expandableColumn = ((TreeTable) table).getExpandableColumn();
        int draggedColumnIndex = draggedColumn.getModelIndex();
        if (expandableColumn == draggedColumnIndex) {
            paintTreeLines(graphics, rMin, rMax, distance);
        }
        else if (expandableColumn == -1) {
            if (table.convertColumnIndexToView(draggedColumnIndex) == 0) {
                paintTreeLines(graphics, rMin, rMax, distance);
            }
        }
    }

    /**
     * Finds the row where the vertical line under a node ends when the node itself is not shown in the view, by
     * looking at the rows of the underlying model.
     *
     * @param model          the underlying model
     * @param row            the node
     * @param root           the child of the node on the path being painted, or null
     * @param expandingCount the last row found so far
     * @return the proper row index
     */
    private int resolveRowIndex(ei model, Expandable row, Expandable root, int expandingCount) {
        TreeTable treeTable = (TreeTable) table;
        // A negative view row means the node itself is not shown in the table; for a shown node
        // the passed-in count is returned unchanged.
        int sortedRow = treeTable.getRowIndex((EditableRow) row);
        if (sortedRow < 0) {
            if (root == null) {
                // With no known child, start at the row found so far and climb its ancestors until
                // reaching the one whose parent is row. root ends as that child, or null if row is
                // not among its ancestors.
                root = (Expandable) treeTable.getRowAt(expandingCount);
                while (root != null) {
                    Expandable parent = root.getParent();
                    if (parent == row) {
                        break;
                    }
                    root = root.getParent();
                }
            }
            if (root != null) {
                // The same sum is formed for root and for row: model row index, plus the value
                // jX.b returns, plus one. Matching sums make the line end at root's own view row.
                int childUnderRoot = model.getRowIndex((EditableRow) root) + jX.b((TableModel) model, (EditableRow) root, false, false) + 1;
                int childUnderRow = model.getRowIndex((EditableRow) row) + jX.b((TableModel) model, (EditableRow) row, false, false) + 1;
                if (childUnderRoot == childUnderRow) {
                    return treeTable.getRowIndex((EditableRow) root);
                }
                // Otherwise the model row at root's sum is looked up in the view. For example,
                // root at model row 5 with jX.b giving 2 checks model row 8, and if that row is
                // shown its view index becomes the end row.
                int nextRow = treeTable.getRowIndex(model.getRowAt(childUnderRoot));
                if (nextRow >= 0) {
                    expandingCount = nextRow;
                }
            }
            // When no child was found, or the model row after it is not shown, the end row found
            // so far is kept.
            return expandingCount;
        }
        return expandingCount;
    }

    /**
     * Draws, for view rows rMin through rMax, the vertical lines, horizontal legs and
     * expand/collapse icons in the expandable column, all shifted right by dragOffset. It uses
     * treeLineColor and, when the Tree.lineTypeDashed UI default is true, the dotted strokes; the
     * color and stroke are restored after each row's lines.
     */
    private void paintTreeLines(Graphics g, int rMin, int rMax, int dragOffset) {
        TreeTable treeTable = (TreeTable) table;
        // for the lines from each node to its child nodes, the level number is the key and the value is the row
        // number of the last child to make sure we don't draw lines too much.
        Map<Integer, Integer> lastRowMap = new HashMap();
        // Holds, per level, the top y of the last vertical line drawn, so that a later leg can
        // keep its dots in step with that line.
        Map<Integer, Integer> yMap = new HashMap();

        int tableWidth = treeTable.getWidth();
        boolean leftToRight = treeTable.getComponentOrientation().isLeftToRight();
        boolean expandIconVisible = treeTable.isExpandIconVisible();
        int expandableColumnIndex = treeTable.getExpandableColumnViewIndex();
        int indent = treeTable.getIndent();
        // Read from the Swing UI defaults on every paint, so a look-and-feel change takes effect
        // on the next repaint.
        boolean drawDashedLine = com.jidesoft.plaf.UIDefaultsLookup.getBoolean("Tree.lineTypeDashed");
        boolean showsRootHandles = treeTable.getShowsRootHandles();
        boolean showTreeLines = treeTable.isShowTreeLines();
        boolean isRespectRenderPreferredHeight = treeTable.isRespectRenderPreferredHeight();
        Color treeLineColor = treeTable.getTreeLineColor();
        if (expandableColumnIndex >= 0) { // only draw if we have expandable column visible
            if (expandableColumnIndex < treeTable.getColumnCount()) {
                // The renderer is checked once, for the first painted row; if it is an fg, nothing
                // at all is drawn for the range.
                TableCellRenderer cellRenderer = treeTable.getCellRenderer(rMin, expandableColumnIndex);
                Object cellValue = treeTable.getValueAt(rMin, expandableColumnIndex);
                Component renderer = cellRenderer.getTableCellRendererComponent(treeTable, cellValue, false, false, rMin, expandableColumnIndex);
                if (!(renderer instanceof fg)) {
                    // offset is the left x of the expandable column: dragOffset plus the widths of
                    // all view columns before it. For example, columns 80 and 120 wide and a drag
                    // of 10 give 210.
                    int offset = dragOffset;
                    for (int i = 0; i < expandableColumnIndex; i++) {
                        offset += treeTable.getColumnModel().getColumn(i).getWidth();
                    }
                    Rectangle clipBounds = g.getClipBounds();
                    // Right and bottom edges of the clip, both exclusive.
                    int cMax = clipBounds.x + clipBounds.width;
                    int cBottom = clipBounds.y + clipBounds.height;
                    for (int row = rMin; row <= rMax; row++) {
                        EditableRow rowData = treeTable.getRowAt(row);
                        // A row index with no row data is skipped entirely.
                        if (rowData != null) {
                            int level = rowData.getLevel();
                            // Pixels of indentation for the row's level; for example, level 2 with
                            // indent 20 gives 40.
                            int emptySpaceForExpandIconPlaceholder = level * indent;
                            int rowHeight = treeTable.getRowHeight(row);
                            // Distance from the top of the row to its horizontal leg; the same
                            // value also centers the icon vertically.
                            int horizontalLegBuffer = treeTable.getHorizontalLegPosition(rowHeight);

                            Rectangle cellRect = treeTable.getCellRect(row, expandableColumnIndex, false);

                            // In right-to-left layout the cell's left edge is mirrored across the
                            // table width to give the end of the column.
                            int endX = leftToRight ? cellRect.x + cellRect.width : tableWidth - cellRect.x - 1;

                            // decide which expand/collapse icon the row shows, if any.
                            Icon expandedIcon = null;
                            if (expandIconVisible) {
                                // - if we turn off expand icon, then there won't be any control on this. A row must be
                                // expandable in order to draw the expand/collapse control.
                                if (rowData instanceof Expandable) {
                                    // An icon is chosen only for Expandable rows with children,
                                    // and at level 0 only when root handles are shown. An expanded
                                    // row whose getChildrenCount is 0 gets no icon.
                                    if (((Expandable) rowData).hasChildren()) {
                                        if (showsRootHandles || level > 0) {
                                            if (((Expandable) rowData).isExpanded()) {
                                                if (((Expandable) rowData).getChildrenCount() > 0) {
                                                    expandedIcon = treeTable.getExpandedIcon(row);
                                                }
                                            }
                                            else {
                                                expandedIcon = treeTable.getCollapsedIcon(row);
                                            }
                                        }
                                    }
                                }
                                if (expandedIcon != null) {
                                    // calculate whether the expand icon is visible. By this, we can decide not to draw
                                    // last legs.
                                    TableModel originalModel = treeTable.getModel();
                                    // Walks down through wrapped models: each pass hands the
                                    // current model and dt.class to iJ.a. For a dt whose w() is
                                    // false while o() and n() are true, jX.a decides whether the
                                    // icon stays, and the walk stops. Any other dt is unwrapped
                                    // through getActualModel.
                                    while (originalModel != null) {
                                        originalModel = iJ.a(originalModel, dt.class);
                                        if (originalModel instanceof dt) {
                                            if (!((dt) originalModel).w() && ((dt) originalModel).o() && ((dt) originalModel).n()) {
                                                if (!jX.a(originalModel, rowData, false, true)) {
                                                    expandedIcon = null;
                                                }
                                                break;
                                            }
                                            originalModel = ((dt) originalModel).getActualModel();
                                        }
                                    }
                                }
                            }

                            if (showTreeLines) {
                                // Root-level rows get lines only when root handles are shown.
                                if (showsRootHandles || level > 0) {
                                    // A root row without an icon only gets lines when its renderer
                                    // is a TreeTableCellRenderer and not an fg.
                                    if (expandedIcon == null && level <= 0) {
                                        Component rendererComponent = treeTable.getCellRenderer(rMin, expandableColumnIndex).getTableCellRendererComponent(treeTable, treeTable.getValueAt(row, expandableColumnIndex), false, false, row, expandableColumnIndex);
                                        if (rendererComponent instanceof fg || !(rendererComponent instanceof TreeTableCellRenderer)) {
                                            // expandedIcon is null on this path, so skipping the
                                            // rest of the row loses no icon.
                                            continue;
                                        }
                                    }
                                    // The current color and stroke are saved so the cell painting
                                    // of later rows is not left with the line settings. The cast
                                    // assumes a Graphics2D.
                                    Color oldColor = g.getColor();
                                    Stroke oldStroke = ((Graphics2D) g).getStroke();
                                    g.setColor(treeLineColor);
                                    if (drawDashedLine) {
                                        ((Graphics2D) g).setStroke(dashedLineStroke);
                                    }
                                    // firstChild trails next by one level: it is the ancestor
                                    // visited just before next, and is passed to resolveRowIndex
                                    // as the child on the path.
                                    Expandable firstChild = null;
                                    Expandable next;
                                    if (rowData instanceof Expandable && ((Expandable) rowData).isExpandable() && ((Expandable) rowData).isExpanded() && ((Expandable) rowData).hasChildren() && jX.a(table.getModel(), rowData) > 0) {
                                        // an expanded row with visible children starts its own vertical line
                                        next = (Expandable) rowData;
                                        // Starting one level deeper makes the first loop pass draw
                                        // the line that runs below this row down to its own
                                        // children.
                                        level++;
                                    }
                                    else {
                                        // Otherwise the first line drawn is the one coming down
                                        // from the row's parent.
                                        next = rowData.getParent();
                                    }
                                    // Climbs one ancestor per level toward the root, stopping
                                    // after level 0 or at a null parent.
                                    for (int currentLevel = level; currentLevel >= 0 && next != null; currentLevel--, firstChild = next, next = next.getParent()) {
                                        // x of the vertical line for a level, centered in a
                                        // 16-pixel icon slot. With root handles it is level*indent
                                        // + 7, and without them level*indent - 9; for example,
                                        // level 2 with indent 20 gives 47 or 31.
                                        final int treeLineStartPosition = showsRootHandles ? currentLevel * indent + (16 / 2) - 1 : currentLevel * indent - 16 / 2 - 1;

                                        int x = treeLineStartPosition + offset;
                                        // In right-to-left layout, only positions inside the
                                        // column are mirrored across the table width.
                                        if (x < endX - 1 && x > offset && !leftToRight) {
                                            x = tableWidth - x;
                                        }
                                        // Lines outside the clip's horizontal range are not drawn.
                                        if (x < clipBounds.x || x >= cMax) {
                                            continue;
                                        }
                                        Integer lastRowOfLevel = lastRowMap.get(currentLevel);
                                        // An earlier row already drew this level's line down to or
                                        // past this row, so drawing it again is skipped.
                                        if (lastRowOfLevel != null && lastRowOfLevel >= row) {
                                            continue;
                                        }
                                        // An ancestor that is not an EditableRow has no view row
                                        // to start a line from.
                                        if (!(next instanceof EditableRow)) {
                                            continue;
                                        }
                                        int parentRow = treeTable.getRowIndex((EditableRow) next);
                                        // The line's end row is the parent's view row plus the
                                        // value jX.b returns for it.
                                        int lastRow = parentRow + jX.b(treeTable.getModel(), (EditableRow) next, false, false);

                                        boolean filteredTreeTableModel = false;
                                        // A negative parentRow means the ancestor itself is not
                                        // shown in the view.
                                        if (parentRow < 0) {
                                            if (treeTable.getModel() instanceof ki) {
                                                // We get into a situation, where TreeTable is filtered and has
                                                // hidden children under a parent. The last row is not under a
                                                // shown parent.
                                                filteredTreeTableModel = true;
                                                ep filter = ((ki) treeTable.getModel()).a();
                                                if (filter != null) {
                                                    TableModel actualModel = filter.getActualModel();
                                                    if (actualModel instanceof ei) {
                                                        // At level 0, if the underlying model's first row is
                                                        // shown, the filtered handling is turned back off.
                                                        if (currentLevel == 0 && treeTable.getRowIndex(((ei) actualModel).getRowAt(0)) >= 0) {
                                                            filteredTreeTableModel = false;
                                                        }
                                                        lastRow = resolveRowIndex((ei) actualModel, next, firstChild, lastRow);
                                                    }
                                                }
                                            }
                                        }

                                        // No valid end row was found, so this level gets no line.
                                        if (lastRow < 0) {
                                            continue;
                                        }
                                        // The end row is clamped to the last view row.
                                        if (lastRow >= treeTable.getRowCount()) {
                                            lastRow = treeTable.getRowCount() - 1;
                                        }

                                        // Filtered case: the line is drawn from the very top of
                                        // the table, and the level is marked as drawn down to at
                                        // least this row.
                                        if (filteredTreeTableModel) {
                                            parentRow = 0;
                                            lastRowMap.put(currentLevel, Math.max(lastRow, row));
                                        }
                                        else if (treeTable.getModel() instanceof ki) {
                                            ep filter = ((ki) treeTable.getModel()).a();
                                            if (filter != null) {
                                                TableModel actualModel = filter.getActualModel();
                                                if (actualModel instanceof ei) {
                                                    lastRow = resolveRowIndex((ei) actualModel, next, firstChild, lastRow);
                                                }
                                            }
                                        }
                                        else {
                                            // For other models, the level is marked as drawn to
                                            // the last row. The line is then shortened to the row
                                            // of next's direct child that contains that last row.
                                            // For example, with parent at row 3 and last row 9
                                            // under a child at row 6, the line ends at row 6.
                                            EditableRow lastRowData = treeTable.getRowAt(lastRow);
                                            lastRowMap.put(currentLevel, lastRow);

                                            // find the child of next that contains the last row
                                            Expandable subChildFirstRow = lastRowData.getParent();
                                            if (subChildFirstRow != next) {
                                                while (subChildFirstRow != null && subChildFirstRow.getParent() != next) {
                                                    subChildFirstRow = subChildFirstRow.getParent();
                                                }
                                                if (subChildFirstRow instanceof EditableRow) {
                                                    lastRow = treeTable.getRowIndex((EditableRow) subChildFirstRow);
                                                }
                                            }
                                        }
                                        // On the starting level the line always reaches at least
                                        // the current row, so the row's leg has a line to meet.
                                        if (currentLevel == level && lastRow < row) {
                                            lastRow = row;
                                        }
                                        if (lastRow < 0) {
                                            continue;
                                        }

                                        int yMin;
                                        // For a shown parent below the root, the line starts
                                        // inside the parent's cell at the vertical start offset.
                                        // In the other cases the leg offset for the row height is
                                        // used, measured from y 0.
                                        if (currentLevel != 0) {
                                            if (parentRow < 0) {
                                                yMin = treeTable.getHorizontalLegPosition(treeTable.getRowHeight(Math.max(parentRow, 0)));
                                            }
                                            else {
                                                yMin = treeTable.getCellRect(parentRow, expandableColumnIndex, true).y;
                                                yMin += treeTable.getVerticalLineStartPosition(treeTable.getRowHeight(parentRow));
                                            }
                                        }
                                        else {
                                            yMin = treeTable.getHorizontalLegPosition(treeTable.getRowHeight(Math.max(parentRow, 0)));
                                        }
                                        // The start is raised by half the space the parent's
                                        // renderer leaves unused. For example, a 30-pixel row with
                                        // a 20-pixel preferred height moves up 5.
                                        if (isRespectRenderPreferredHeight) {
                                            if (parentRow >= 0) {
                                                Rectangle rect = treeTable.getCellRect(parentRow, expandableColumnIndex, false);
                                                Component c = treeTable.getCellRenderer(parentRow, expandableColumnIndex).getTableCellRendererComponent(treeTable, treeTable.getValueAt(parentRow, expandableColumnIndex), false, false, parentRow, expandableColumnIndex);
                                                yMin -= (rect.height - c.getPreferredSize().height) / 2;
                                            }
                                        }
                                        // Filtered lines start at the table's top edge.
                                        if (filteredTreeTableModel) {
                                            yMin = 0;
                                        }

                                        Rectangle rect = treeTable.getCellRect(lastRow, expandableColumnIndex, true);
                                        // The line ends at the horizontal leg of the end row.
                                        int yMax = rect.y + treeTable.getHorizontalLegPosition(treeTable.getRowHeight(lastRow));

                                        // recalculate yMax
                                        if (lastRow == treeTable.getRowCount() - 1) {
                                            // When the line ends on the last shown row of a ki
                                            // model, the model row after it is checked. If that
                                            // row or one of its ancestors is a child of next, the
                                            // line runs to the bottom of the last row, so it
                                            // continues into model rows beyond the last shown row.
                                            if (treeTable.getModel() instanceof ki) {
                                                ki filteredModel = (ki) treeTable.getModel();
                                                ep tableFilter = filteredModel.a();
                                                if (tableFilter != null) {
                                                    TableModel actualModel = tableFilter.getActualModel();
                                                    if (actualModel instanceof ei) {
                                                        // get the really last row
                                                        Expandable last = (Expandable) ((ei) actualModel).getRowAt(tableFilter.g(lastRow) + 1);
                                                        while (last != null) {
                                                            Expandable parent = last.getParent();
                                                            if (parent == next) {
                                                                yMax = rect.y + rect.height;
                                                                break;
                                                            }
                                                            last = last.getParent();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // The start y is recorded per level so the leg can align
                                        // its dots with the line.
                                        yMap.put(currentLevel, yMin);

                                        // The line is drawn when any part of it can reach the
                                        // clip, and it is clamped to the clip's top and bottom.
                                        if (yMin >= clipBounds.y || yMax >= clipBounds.y) {
                                            if (yMin < cBottom || yMax < cBottom) {
                                                g.drawLine(x, Math.max(yMin, clipBounds.y), x, Math.min(yMax, cBottom));
                                            }
                                        }
                                    }
                                    // The horizontal leg for this row is drawn only when
                                    // shouldPaintHorizontalLeg returns true for the row.
                                    if (treeTable.shouldPaintHorizontalLeg(row)) {
                                    if (drawDashedLine) {
                                        // draw short legs.
                                        ((Graphics2D) g).setStroke(dashedLegStroke);
                                    }
                                    int yLeg = treeTable.getCellRect(row, expandableColumnIndex, true).y + horizontalLegBuffer;

                                    // level may have been raised by one above, so this can be the
                                    // line running below the row. When the gap to the leg is even,
                                    // the leg moves up a pixel to match the dots; for example, a
                                    // start of 40 and a leg at 50 gives 49.
                                    Integer yStart = yMap.get(level);
                                    if (drawDashedLine && yStart != null) {
                                        // keep the dashes of the leg in step with the vertical line
                                        if ((yLeg - yStart) % 2 == 0) {
                                            yLeg--;
                                        }
                                    }
                                    // Same formula as the vertical-line x, but at the row's own
                                    // level, because emptySpaceForExpandIconPlaceholder was
                                    // computed before level was raised.
                                    int treeLineStartPosition = showsRootHandles ? emptySpaceForExpandIconPlaceholder + (16 / 2) - 1 : emptySpaceForExpandIconPlaceholder - 16 / 2 - 1;
                                    int x = treeLineStartPosition + offset;
                                    // The leg reaches half an indent to the right of the line; for
                                    // example, indent 20 gives 10 pixels.
                                    int xMin = x + indent / 2;
                                    // The leg is clipped at the column's end and mirrored for
                                    // right-to-left layout.
                                    if (x < endX - 1) {
                                        int rightPosition = xMin > endX ? endX : xMin;
                                        if (!leftToRight) {
                                            x = tableWidth - x;
                                            rightPosition = tableWidth - rightPosition;
                                        }
                                        g.drawLine(x, yLeg, rightPosition, yLeg);
                                    }
                                    }
                                    if (drawDashedLine) {
                                        ((Graphics2D) g).setStroke(oldStroke);
                                    }
                                    // The saved color is restored, as is the stroke just above,
                                    // before the icon and the next row are painted.
                                    g.setColor(oldColor);
                                }
                            }

                            // draw the expand/collapse control
                            if (expandedIcon != null) {
                                // Centers the icon in the 16-pixel slot at the row's level. For
                                // example, a 9-pixel icon at level 1 with indent 20 lands at 23
                                // with root handles, or at 8 without them.
                                int xOffset = showsRootHandles ? emptySpaceForExpandIconPlaceholder + (16 - expandedIcon.getIconWidth()) / 2 : emptySpaceForExpandIconPlaceholder - (16 + expandedIcon.getIconWidth()) / 2;
                                int x = xOffset + offset;
                                // No icon is painted when it would start at or past the column's
                                // end.
                                if (x < endX) {
                                    int iLine = rowHeight;
                                    // Subtracts one pixel for even row heights and nothing for odd
                                    // ones; the icon is then centered on the leg.
                                    int yOffset = -(iLine + 1) % 2;
                                    yOffset += treeTable.getCellRect(row, expandableColumnIndex, true).y + horizontalLegBuffer - expandedIcon.getIconHeight() / 2;
                                    // A SynthIcon is painted through a context for the tree-cell
                                    // region using its context-aware size. In right-to-left layout
                                    // the x is mirrored so the icon's right edge sits at the
                                    // mirrored position.
                                    if (expandedIcon instanceof SynthIcon && com.jidesoft.utils.SystemInfo.isJdk15Above()) {
                                        final SynthContext cx = new SynthContext(treeTable, Region.TREE_CELL, SynthLookAndFeel.getStyle(treeTable, Region.TREE_CELL), 0);
                                        ((SynthIcon) expandedIcon).paintIcon(cx, g, leftToRight ? x : tableWidth - x - expandedIcon.getIconWidth(), yOffset, ((SynthIcon) expandedIcon).getIconWidth(cx), ((SynthIcon) expandedIcon).getIconHeight(cx));
                                    }
                                    else {
                                        expandedIcon.paintIcon(treeTable, g, leftToRight ? x : tableWidth - x - expandedIcon.getIconWidth(), yOffset);
                                    }

                                    // When the icon reaches past the column, the next column's
                                    // cell is filled with its renderer's background and repainted
                                    // through super.a, which paints over the part of the icon that
                                    // spilled into it.
                                    int cellRendererEndX = x + expandedIcon.getIconWidth();
                                    // draw the cell after expand icon when the icon reaches into it
                                    if (cellRendererEndX >= endX && expandableColumnIndex + 1 < treeTable.getColumnCount()) {
                                        Component c = treeTable.prepareRenderer(treeTable.getCellRenderer(row, expandableColumnIndex + 1), row, expandableColumnIndex + 1);
                                        // A gA renderer is unwrapped through c() so that the fill
                                        // uses the background of the component it returns.
                                        if (c instanceof gA) {
                                            c = ((gA) c).c();
                                        }
                                        g.setColor(c.getBackground());
                                        Rectangle cellBounds = treeTable.getCellRect(row, expandableColumnIndex + 1, false);
                                        g.fillRect(cellBounds.x, cellBounds.y, cellBounds.width, cellBounds.height);
                                        super.a(g, cellBounds, row, expandableColumnIndex + 1);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
