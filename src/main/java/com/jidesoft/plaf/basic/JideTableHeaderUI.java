/*
 * Paints and measures a table header whose columns may be nested in column groups spread over
 * several header rows, and keeps column dragging and group resizing within that grouping. During
 * paint, each leaf column lays out its groups once per pass, caches their bounds in columnBounds
 * and draws them through paintGroupHeader, which can draw a StyledLabel built from the header text
 * over the renderer. Row heights are kept in rowHeights and filled from the top down by
 * getRowHeight, using group heights from getPreferredHeight (cached in cachedHeights) and leaf
 * column heights, and getHeaderHeight sums them. resetCache and clearCaches invalidate these
 * caches, and mouse handlers track the pointer and clear resize state on release.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.grid.ColumnGroup;
import com.jidesoft.grid.ExtendedTableHeader;
import com.jidesoft.grid.GridColumnUtils;
import com.jidesoft.grid.GroupTableHeader;
import com.jidesoft.grid.MultiTableHost;
import com.jidesoft.plaf.TableHeaderUIDelegate;
import com.jidesoft.plaf.HeaderUIMarker;
import com.jidesoft.plaf.DelegatingTableHeaderUI;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table header delegate that paints and measures nested column group headers on several header rows.
 */
public class JideTableHeaderUI extends ComboPopupController implements HeaderUIMarker {

    /**
     * Group whose columns are being resized; startResizing sets it after filling the column list
     * and width snapshot, and it returns to null on mouse release.
     */
    private ColumnGroup resizingGroup;
    // All the columns inside the group being resized
    private List resizingColumns;
    // The widths of resizingColumns when the resizing starts
    private List resizingWidths;
    // The original width of the resizing column
    private int resizingColumnWidth;
    /**
     * Last pointer position over the header, null after the pointer leaves; paintGroupHeader tests
     * it against a group's cached bounds.
     */
    private Point mousePoint;

    /**
     * Height of each header row, indexed from the top, where -1 marks a row still to be measured;
     * sized to the header row count (1 for a plain JTableHeader) and reallocated when that count
     * changes.
     */
    private int[] rowHeights;
    /**
     * StyledLabel for each ColumnGroup, built from its header text and shared by painting and
     * measuring; created lazily and set to null by clearCaches.
     */
    private Map headerTexts;
    /**
     * Preferred height of each ColumnGroup from getPreferredHeight; resetCache evicts stale
     * entries or clears them all.
     */
    private Map cachedHeights;
    /**
     * Groups already drawn in the current paint pass, so a group shared by several leaf columns is
     * drawn once.
     */
    private Set paintedColumns;
    /**
     * Bounds of each group computed in the current paint pass; both collections are emptied when
     * paint finishes.
     */
    private Map columnBounds;

    public JideTableHeaderUI(JTableHeader header, CellRendererPane rendererPane) {
        super(header, rendererPane);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // New collections per pass, emptied in the finally block even if painting throws, so
        // bounds and painted marks never carry over to the next pass.
        paintedColumns = new HashSet();
        columnBounds = new HashMap();
        try {
            super.paint(g, c);
        }
        finally {
            paintedColumns.clear();
            columnBounds.clear();
        }
    }

    @Override
    protected void paintColumnGroups(Graphics g, TableColumn column, Rectangle r) {
        // Only leaf columns start group painting; a ColumnGroup is itself a TableColumn, so a
        // group passed here returns at once.
        if (column instanceof ColumnGroup) {
            return;
        }
        // The cast requires the header to be an ExtendedTableHeader.
        Enumeration enumeration = ((ExtendedTableHeader) tableHeader).getColumnGroups(column);
        if (enumeration == null) {
            return;
        }
        r = new Rectangle(r);// don't let our changes escape because the same column rect was used to paint the n groups
        // Groups are stacked from the top: each group's y is the sum of the heights of the groups
        // enumerated before it, so heights 20 and 18 place the second group at y 20.
        r.y = 0;
        for (int y = 0; enumeration.hasMoreElements(); ) {
            ColumnGroup columnGroup = (ColumnGroup) enumeration.nextElement();
            Rectangle groupBounds = (Rectangle) columnBounds.get(columnGroup);
            // Bounds are computed once per pass: width and height come from the group's size, x
            // from the header rect of its first column, or its last column in right-to-left
            // orientation; an out-of-range index keeps the leaf column's x.
            if (groupBounds == null) {
                groupBounds = new Rectangle(r);
                Dimension dimension = columnGroup.getSize(tableHeader.getTable());
                int columnIndex = tableHeader.getComponentOrientation().isLeftToRight() ? columnGroup.getFirstColumnIndex() : columnGroup.getLastColumnIndex();
                if (columnIndex >= 0 && columnIndex < tableHeader.getColumnModel().getColumnCount()) {
                    groupBounds.x = tableHeader.getHeaderRect(columnIndex).x;
                }
                groupBounds.width = dimension.width;
                groupBounds.height = dimension.height;
                columnBounds.put(columnGroup, groupBounds);
            }

            // A group reached again from another of its leaf columns reuses its bounds without
            // being drawn a second time.
            if (!paintedColumns.contains(columnGroup)) {
                paintColumnGroups(g, columnGroup, groupBounds);
                paintGroupHeader(g, groupBounds, columnGroup);
                paintedColumns.add(columnGroup);
            }

            // Moving the template rectangle down supplies the y for the next group that has no
            // cached bounds yet.
            y += groupBounds.height;
            r.height = tableHeader.getHeight() - y;
            r.y = y;
        }
    }

    @Override
    protected TableCellRenderer getColumnRenderer(TableColumn tc) {
        // Leaf columns use the inherited renderer; for a group the order is the GroupTableHeader's
        // group renderer when enabled, then the group's own renderer, then the header's default
        // renderer.
        TableCellRenderer tcr = null;
        if (!(tc instanceof ColumnGroup)) {
            return super.getColumnRenderer(tc);
        }
        else if (tableHeader instanceof GroupTableHeader) {
            if (((GroupTableHeader) tableHeader).isGroupRendererEnabled()) {
                tcr = ((GroupTableHeader) tableHeader).getGroupRenderer();
            }
        }
        if (tcr == null) {
            tcr = ((ColumnGroup) tc).getRenderer();
        }
        if (tcr == null) {
            tcr = tableHeader.getDefaultRenderer();
        }
        return tcr;
    }


    @Override
    protected void paintCell(Graphics g, Rectangle cellRect, int columnIndex, Object value, boolean isSelected, boolean hasFocus, boolean stringPainted) {
        // Every cell is painted when the header is a plain JTableHeader or puts leaf columns in
        // the last row; otherwise a cell is painted only if its column index is in range and the
        // column's depth is below the header row count, and never when the column model is null.
        boolean canPaint = !(tableHeader instanceof ExtendedTableHeader) || ((ExtendedTableHeader) tableHeader).isLeafColumnsInLastRow();
        if (!canPaint && tableHeader.getColumnModel() != null) {
            if (columnIndex >= 0 && columnIndex < tableHeader.getColumnModel().getColumnCount()) {
                if (tableHeader instanceof ExtendedTableHeader) {
                    TableColumn column = tableHeader.getColumnModel().getColumn(columnIndex);
                    int depth = ((ExtendedTableHeader) tableHeader).getColumnDepth(column);
                    canPaint = depth < ((ExtendedTableHeader) tableHeader).getHeaderRowCount();
                }
            }
        }

        if (canPaint) {
            super.paintCell(g, cellRect, columnIndex, value, isSelected, hasFocus, stringPainted);
        }
    }

    /**
     * Paints one group cell: the renderer component is painted first, with its text blanked when a
     * StyledLabel overlay applies, and the label is then painted inside the renderer's border
     * insets.
     */
    protected void paintGroupHeader(Graphics g, Rectangle r, ColumnGroup column) {
        boolean canUseCachedValue = false;
        if (columnBounds != null) {
            Rectangle lastBounds = (Rectangle) columnBounds.get(column);
            if (lastBounds != null && mousePoint != null) {
                if (lastBounds.contains(mousePoint)) {
                    canUseCachedValue = true;
                }
            }
        }

        if (headerTexts == null) {
            headerTexts = new HashMap();
        }
        Object value = column.getHeaderValue();
        TableCellRenderer tcr = getColumnRenderer(column);
        if (tcr == null) {
            return;
        }
        int level = getLevel(column);
        // The renderer gets the group's nesting level as row and -2 minus the first column index
        // as column, so a group starting at column 3 is passed column -5.
        int rowHeight = column.getFirstColumnIndex();
        Component component = tcr.getTableCellRendererComponent(tableHeader.getTable(), value, false, false, level, -2 - rowHeight);
        component.setEnabled(tableHeader.isEnabled());
        StyledLabel textLabel = null;
        // A cached label whose text equals the raw header text adds nothing, so textLabel is
        // cleared and the renderer paints the text itself.
        if (value != null) {
            textLabel = (StyledLabel) (headerTexts.get(column));
            String text = value.toString();
            if (textLabel == null) {
                textLabel = StyledLabelBuilder.createStyledLabel(text);
                headerTexts.put(column, textLabel);
            }
            if (com.jidesoft.swing.JideSwingUtilities.equals(text, textLabel.getText())) {
                textLabel = null;
            }
            // If the renderer changed the text, a label is built from the renderer's text and kept
            // only when its text differs from that text; it is cached and resetCache(true, true)
            // makes row and group heights be measured again.
            if (component instanceof JLabel) {
                String compText = ((JLabel) component).getText();
                if (!com.jidesoft.swing.JideSwingUtilities.equals(compText, value)) {
                    StyledLabel temp = StyledLabelBuilder.createStyledLabel(compText);
                    if (!com.jidesoft.swing.JideSwingUtilities.equals(temp.getText(), ((JLabel) component).getText())) {
                        textLabel = temp;
                        headerTexts.put(column, textLabel);
                        resetCache(true, true);
                    }
                }
            }
        }

        // Blanking the renderer text leaves its background, border and icon, and the overlay label
        // supplies the text.
        if (textLabel != null) {
            if (component instanceof JLabel) {
                ((JLabel) component).setText("");
            }
        }

        // The decorate and cleanup calls bracket each paint with the same arguments.
        layoutDecoratedComponent(component, level, rowHeight, r);
        rendererPane.paintComponent(g, component, tableHeader, r.x, r.y, r.width, r.height, true);
        cleanupDecoratedComponent(component, level, rowHeight, r);

        if (textLabel == null) {
            return;
        }

        if (!(component instanceof JLabel)) {
            return;
        }

        // The overlay area is the cell minus the border insets; in right-to-left orientation the
        // right inset offsets x. A 100x24 cell at x 10 with insets of 2 on every side gives 96x20
        // at x 12 and y plus 2.
        int x = r.x;
        int y = r.y;
        int w = r.width;
        int h = r.height;

        Border border = ((JLabel) component).getBorder();
        if (border != null) {
            Insets insets = border.getBorderInsets(component);
            if (insets != null) {
                y += insets.top;
                h -= insets.top + insets.bottom;
                w -= insets.left + insets.right;

                if (tableHeader.getComponentOrientation().isLeftToRight()) {
                    x += insets.left;
                }
                else {
                    x += insets.right;
                }
            }
        }

        textLabel.setOpaque(false);
        copyRendererStyle(component, textLabel);
        layoutDecoratedComponent(textLabel, level, rowHeight, new Rectangle(x, y, w, h));

        // The label's preferred width is narrowed to the cell width only while painting, so the
        // text wraps to the cell, and restored in finally so later measurements see the original
        // value.
        int lineCount = textLabel.getPreferredWidth();
        try {
            textLabel.setPreferredWidth(w);
            textLabel.setSize(w, h);
            rendererPane.paintComponent(g, textLabel, tableHeader, x, y, w, h);
        }
        finally {
            textLabel.setPreferredWidth(lineCount);
        }
        cleanupDecoratedComponent(textLabel, level, rowHeight, new Rectangle(x, y, w, h));
    }

    /**
     * Counts ancestors: a top-level group is level 0 and a group inside one parent is level 1.
     */
    private int getLevel(ColumnGroup column) {
        int level = 0;
        ColumnGroup group = column.getParentGroup();
        while (group != null) {
            level++;
            group = group.getParentGroup();
        }
        return level;
    }

    @Override
    protected int getHeaderHeight() {
        // For an ExtendedTableHeader the height is the sum of every row height, so rows of 20, 18
        // and 24 give 62.
        if (!(tableHeader instanceof ExtendedTableHeader)) {
            return super.getHeaderHeight();
        }
        else {
            int height = 0;
            int count = ((ExtendedTableHeader) tableHeader).getHeaderRowCount();
            for (int i = 0; i < count; i++) {
                height += getRowHeight(i);
            }
            return height;
        }
    }

    @Override
    public TableColumn getColumnAt(Point p, int row) {
        // The row parameter is used below as a column index; -1 yields no column.
        if (row == -1) {
            return null;
        }

        // getRowAtPoint gives the header row under the point, and that row together with the
        // column index selects the cell rectangle.
        int column = ((ExtendedTableHeader) tableHeader).getRowAtPoint(p);
        if (column < 0) {
            return null;
        }

        Rectangle r = ((ExtendedTableHeader) tableHeader).getCellRect(column, row);
        // Shrinking the cell by 3 pixels on each side leaves a 3-pixel band at each edge; a point
        // inside the shrunk rectangle is not near an edge and yields null.
        r.grow(-3, 0);
        if (r.contains(p)) {
            return null;
        }
        // the point is near an edge; pick the column on that side of the edge
        int midPoint = r.x + r.width / 2;
        // In left-to-right orientation, for column 2 a point near the left edge returns column 1
        // and near the right edge returns column 2; right-to-left swaps the halves.
        int columnIndex = tableHeader.getComponentOrientation().isLeftToRight() ?
                (p.x < midPoint) ? row - 1 : row :
                (p.x < midPoint) ? row : row - 1;

        // The left edge of column 0 gives -1, meaning no column to the left.
        if (columnIndex == -1) {
            return null;
        }

        return tableHeader.getColumnModel().getColumn(columnIndex);
    }

    @Override
    protected void pressColumn(Point p, TableColumn column) {
        // Only extended headers support group resizing; the group at the pressed header row and
        // column starts a resize, and none starts when that cell holds no group.
        if (!(tableHeader instanceof ExtendedTableHeader)) {
            return;
        }

        int row = ((ExtendedTableHeader) tableHeader).getRowAtPoint(p);
        int columnIndex = getColumnIndex(column);
        ColumnGroup group = ((ExtendedTableHeader) tableHeader).getColumnGroupAt(row, columnIndex);
        if (group != null) {
            startResizing(group);
        }
    }

    /**
     * Clears all resize state, with -1 marking no recorded width; the event argument is not read.
     */
    private void resetDragState(MouseEvent e) {
        resizingGroup = null;
        resizingColumns = null;
        resizingWidths = null;
        resizingColumnWidth = -1;
    }

    @Override
    protected void dragColumns(int column, int pressedColumn) {
        // distance is the horizontal offset since dragStartX; its sign gives the direction,
        // flipped in right-to-left orientation, and the neighbour column that way is the candidate
        // drop position.
        int distance = pressedColumn - dragStartX;
        int direction = (distance < 0) ? -1 : 1;
        int step = tableHeader.getComponentOrientation().isLeftToRight() ? direction : -direction;
        int rowAtDragLocation = column + step;

        // A plain header uses the inherited column drag.
        if (!(tableHeader instanceof ExtendedTableHeader)) {
            super.dragColumns(column, pressedColumn);
            return;
        }

        // If the neighbour is a column that isGroupedColumn rejects, the inherited move applies
        // unchanged.
        if (rowAtDragLocation >= 0 && rowAtDragLocation < tableHeader.getColumnModel().getColumnCount()) {
            TableColumn targetColumn = tableHeader.getColumnModel().getColumn(rowAtDragLocation);
            if (targetColumn != null && !isGroupedColumn(targetColumn.getModelIndex())) {
                super.dragColumns(column, pressedColumn);
                return;
            }
        }

        TableColumnModel model = tableHeader.getColumnModel();
        ExtendedTableHeader header = (ExtendedTableHeader) tableHeader;
        ColumnGroup draggedParent = (ColumnGroup) header.getParentGroup(tableHeader.getDraggedColumn());
        // sibling groups on either side of the dragged column limit how far it may move
        int rightLimit = model.getColumnCount() - 1;
        int leftLimit = 0;
        int parentMin;
        int parentMax;
        // Inside a parent group the range runs from the lowest to the highest view index of its
        // leaf children, cut short by sibling subgroups: one starting after the dragged column
        // caps the range just before it, and one starting at or before it lifts the lower bound
        // past its last column.
        if (draggedParent != null) {
            List columns = draggedParent.getChildren();
            int min = model.getColumnCount() - 1;
            int max = 0;
            for (Iterator iterator = columns.iterator(); iterator.hasNext(); ) {
                Object node = iterator.next();
                int columnIndex = -1;
                if (node instanceof ColumnGroup) {
                    ColumnGroup group = (ColumnGroup) node;
                    int groupColumnIndex = group.getFirstColumnIndex();
                    if (groupColumnIndex < 0) {
                        continue;
                    }
                    if (groupColumnIndex > column) {
                        if (groupColumnIndex <= rightLimit) {
                            rightLimit = groupColumnIndex - 1;
                        }
                        continue;
                    }
                    if (groupColumnIndex < leftLimit) {
                        continue;
                    }
                    leftLimit = groupColumnIndex + 1;
                    groupColumnIndex = group.getLastColumnIndex();
                    if (groupColumnIndex >= leftLimit) {
                        leftLimit = groupColumnIndex + 1;
                    }
                    continue;
                }
                if (node instanceof TableColumn) {
                    columnIndex = getColumnIndex((TableColumn) node);
                }
                if (columnIndex < 0) {
                    continue;
                }
                if (columnIndex > max) {
                    max = columnIndex;
                }
                if (columnIndex < min) {
                    min = columnIndex;
                }
            }
            // With children column 0, a group over 1 and 2, the dragged column 3 and column 4, min
            // is 0, max 4 and leftLimit 3, so the range is 3 to 4 and the column cannot cross the
            // subgroup.
            parentMax = Math.min(max, rightLimit);
            parentMin = Math.max(min, leftLimit);
        }
        else {
            // Without a parent group the range is the run of adjacent ungrouped columns; with
            // columns 0, 1 and 5 grouped and column 3 dragged, the scans stop at 1 and 5 and the
            // adjustments give 2 to 4.
            parentMin = column - 1;
            parentMax = column + 1;
            while (parentMin >= 0 && header.getParentGroup(model.getColumn(parentMin)) == null) {
                parentMin--;
            }
            while (parentMax < model.getColumnCount() && header.getParentGroup(model.getColumn(parentMax)) == null) {
                parentMax++;
            }
            parentMin++;
            parentMax--;
        }

        // A neighbour outside the range only updates the drawn drag offset; the column model is
        // not changed.
        if (parentMin > rowAtDragLocation) {
            updateDraggedDistance(column, distance);
            return;
        }
        if (rowAtDragLocation > parentMax) {
            updateDraggedDistance(column, distance);
            return;
        }
        // The column moves once the drag passes half the neighbour's width: width 80 and distance
        // 45 move it, shift dragStartX by 80 and leave a drawn offset of -35.
        int width = model.getColumn(rowAtDragLocation).getWidth();
        if (Math.abs(distance) > width / 2) {
            dragStartX += direction * width;
            tableHeader.setDraggedDistance(distance - direction * width);
            model.moveColumn(column, rowAtDragLocation);
            return;
        }
        updateDraggedDistance(column, distance);
    }

    /**
     * Snapshots the leaf columns under the group and their current widths in matching order, plus
     * the width of the header's resizing column; resizingGroup is set last.
     */
    private void startResizing(ColumnGroup columnGroup) {
        resizingColumns = new ArrayList();
        resizingWidths = new ArrayList();
        collectColumns(columnGroup);

        resizingColumnWidth = tableHeader.getResizingColumn().getWidth();
        for (Iterator iterator = resizingColumns.iterator(); iterator.hasNext(); ) {
            TableColumn resizingColumn = (TableColumn) iterator.next();
            resizingWidths.add(Integer.valueOf(resizingColumn.getWidth()));
        }

        resizingGroup = columnGroup;
    }

    /**
     * Adds leaf columns depth-first in child order, skipping null children; the group test must
     * come before the TableColumn test because a ColumnGroup is also a TableColumn and would
     * otherwise be added as a leaf.
     */
    private void collectColumns(ColumnGroup columnGroup) {
        for (Iterator iterator = columnGroup.getChildren().iterator(); iterator.hasNext(); ) {
            Object column = iterator.next();
            if (column == null) {
                continue;
            }
            if (column instanceof ColumnGroup) {
                collectColumns((ColumnGroup) column);
            }
            else if (column instanceof TableColumn) {
                resizingColumns.add((TableColumn) column);
            }
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // The resize state is cleared after the inherited release handling, so that handling still
        // sees it.
        super.mouseReleased(e);
        resetDragState(e);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        super.mouseMoved(e);
        // Only moves are recorded; the point stays until the next move or until the pointer
        // leaves.
        mousePoint = e.getPoint();
    }

    @Override
    public void mouseExited(MouseEvent e) {
        super.mouseExited(e);
        mousePoint = null;
    }

    @Override
    void resetCache(boolean forCellHeightOnly, boolean forRowHeightOnly) {
        super.resetCache(forCellHeightOnly, forRowHeightOnly);
        int rowCount = (tableHeader instanceof ExtendedTableHeader) ? ((ExtendedTableHeader) tableHeader).getHeaderRowCount() : 1;
        if (forRowHeightOnly && rowHeights != null && rowHeights.length == rowCount) {
            if (tableHeader instanceof ExtendedTableHeader && columnLabels != null) {
                int depth = ((ExtendedTableHeader) tableHeader).getHeaderRowCount();
                // the rows from the shallowest multi-line column label downwards are measured again
                for (int j = 0; j < ((ExtendedTableHeader) tableHeader).getVisibleColumnCount(); j++) {
                    StyledLabel label = columnLabels[j];
                    if (label != null && (label.isLineWrap() || label.getText().contains("\n"))) {
                        TableColumn column = tableHeader.getColumnModel().getColumn(j);
                        int number = ((ExtendedTableHeader) tableHeader).getColumnDepth(column);
                        // With 3 header rows and a wrapping label on a column of depth 1, rows 1
                        // and 2 are reset; with no multi-line label depth stays 3 and no row is
                        // reset.
                        depth = number < depth ? number : depth;
                    }
                }
                for (int row = depth; row < ((ExtendedTableHeader) tableHeader).getHeaderRowCount(); row++) {
                    rowHeights[row] = -1;
                }
            }
        }
        else {
            rowHeights = new int[rowCount];
            Arrays.fill(rowHeights, -1);
        }

        if (cachedHeights == null) {
            return;
        }
        // Row-only resets evict just the groups whose cached label is missing or whose text no
        // longer equals the header value, and mark the row at each group's level for measuring;
        // other resets drop every cached height.
        if (headerTexts != null && forRowHeightOnly) {
            Set set = cachedHeights.keySet();
            // Groups are gathered first and removed afterwards, because removing from
            // cachedHeights while iterating its key set would throw
            // ConcurrentModificationException.
            List groups = new ArrayList();
            for (Iterator iterator = set.iterator(); iterator.hasNext(); ) {
                ColumnGroup group = (ColumnGroup) iterator.next();
                StyledLabel textLabel = (StyledLabel) (headerTexts.get(group));
                if (textLabel == null) {
                    groups.add(group);
                }
                else if (!com.jidesoft.swing.JideSwingUtilities.equals(textLabel.getText(), group.getHeaderValue())) {
                    groups.add(group);
                }
            }

            for (Iterator iterator = groups.iterator(); iterator.hasNext(); ) {
                ColumnGroup group = (ColumnGroup) iterator.next();
                cachedHeights.remove(group);
                int level = getLevel(group);
                if (rowHeights != null && level >= 0 && level < rowHeights.length) {
                    rowHeights[level] = -1;
                }
            }
        }
        else {
            cachedHeights.clear();
        }
    }

    @Override
    void clearCaches() {
        // Dropping headerTexts makes every StyledLabel be rebuilt from the current header text on
        // its next use.
        super.clearCaches();
        if (headerTexts != null) {
            headerTexts.clear();
            headerTexts = null;
        }
    }

    /**
     * Number of visible leaf columns under a group at any depth, 0 for null; getRowHeight uses it
     * to step past the columns a group spans.
     */
    private int countVisibleColumns(ColumnGroup group) {
        if (group == null) {
            return 0;
        }
        int span = 0;
        for (Iterator iterator = group.getChildren().iterator(); iterator.hasNext(); ) {
            Object column = iterator.next();
            if (column instanceof ColumnGroup) {
                span += countVisibleColumns((ColumnGroup) column);
            }
            else if (column instanceof TableColumn) {
                if (GridColumnUtils.isColumnVisible(tableHeader.getColumnModel(), (TableColumn) column)) {
                    span += 1;
                }
            }
        }
        return span;
    }

    /**
     * Sums child group widths, through getGroupPreferredSize, and each visible leaf column's width
     * plus the column margin on an extended header; leaves of 60 and 40 with margin 1 give 102,
     * and a null group gives -1.
     */
    private int getGroupWidth(ColumnGroup parent) {
        if (parent == null) {
            return -1;
        }
        int width = 0;
        for (Iterator iterator = parent.getChildren().iterator(); iterator.hasNext(); ) {
            Object column = iterator.next();
            if (column instanceof ColumnGroup) {
                width += getGroupPreferredSize((ColumnGroup) column).width;
            }
            else if (column instanceof TableColumn) {
                if (GridColumnUtils.isColumnVisible(tableHeader.getColumnModel(), (TableColumn) column)) {
                    width += ((TableColumn) column).getWidth() + (tableHeader instanceof ExtendedTableHeader ? ((ExtendedTableHeader) tableHeader).getColumnMargin() : 0);
                }
            }
        }
        return width;
    }


    /**
     * Height is that of the header row where the group starts; the header must be an
     * ExtendedTableHeader.
     */
    public Dimension getGroupPreferredSize(ColumnGroup group) {
        return new Dimension(getGroupWidth(group), getRowHeight(((ExtendedTableHeader) tableHeader).getStartRow(group)));
    }

    /**
     * Width needed by a group's header, not cached: the renderer's preferred width, or for a
     * JLabel renderer with a StyledLabel overlay the label's preferred width plus the horizontal
     * insets of the renderer border or the TableHeader.DefaultRendererInsets default; -1 when
     * there is no renderer.
     */
    public int getPreferredWidth(ColumnGroup column) {
        if (headerTexts == null) {
            headerTexts = new HashMap();
        }
        Object value = column.getHeaderValue();
        TableCellRenderer tcr = getColumnRenderer(column);
        if (tcr == null) {
            return -1;
        }
        Component component = tcr.getTableCellRendererComponent(tableHeader.getTable(), value, false, false, 0, -2);
        StyledLabel textLabel = null;
        if (value != null) {
            textLabel = (StyledLabel) (headerTexts.get(column));
            String text = value.toString();
            if (textLabel == null) {
                textLabel = StyledLabelBuilder.createStyledLabel(text);
                headerTexts.put(column, textLabel);
            }
            if (com.jidesoft.swing.JideSwingUtilities.equals(text, textLabel.getText())) {
                textLabel = null;
            }
        }

        Dimension preferredSize = component.getPreferredSize();
        if (textLabel == null) {
            return preferredSize.width;
        }

        if (component instanceof JLabel) {
            Insets insets;
            Border border = ((JComponent) component).getBorder();
            if (border == null) {
                insets = UIManager.getInsets("TableHeader.DefaultRendererInsets");
            }
            else {
                insets = border.getBorderInsets(component);
            }
            // The label gets copyRendererStyle before measuring, the same call paintGroupHeader
            // makes before painting.
            copyRendererStyle(component, textLabel);
            preferredSize = textLabel.getPreferredSize();
            if (insets != null) {
                preferredSize.width += insets.left + insets.right;
            }
        }

        return preferredSize.width;
    }

    /**
     * Height needed by a group's header, cached per group; -1 for a null group or a missing
     * renderer, and that result is not cached.
     */
    private int getPreferredHeight(ColumnGroup group) {
        if (group == null) {
            return -1;
        }

        if (cachedHeights == null) {
            cachedHeights = new HashMap();
        }
        Integer preferredHeight = (Integer) (cachedHeights.get(group));
        if (preferredHeight == null) {
            if (headerTexts == null) {
                headerTexts = new HashMap();
            }
            Object value = group.getHeaderValue();

            TableCellRenderer tcr = getColumnRenderer(group);
            if (tcr == null) {
                return -1;
            }
            Component component = tcr.getTableCellRendererComponent(tableHeader.getTable(), value, false, false, 0, -2);
            StyledLabel textLabel = null;
            if (value != null) {
                textLabel = (StyledLabel) (headerTexts.get(group));
                String text = value.toString();
                if (textLabel == null) {
                    textLabel = StyledLabelBuilder.createStyledLabel(text);
                    headerTexts.put(group, textLabel);
                }
                if (com.jidesoft.swing.JideSwingUtilities.equals(text, textLabel.getText())) {
                    textLabel = null;
                }
            }

            Dimension preferredSize = component.getPreferredSize();
            // For a JLabel with an overlay the label is wrapped to the group width minus
            // horizontal insets and its height plus vertical insets is used: width 150, side
            // insets of 2, label height 32 and top and bottom insets of 1 give 34.
            if (textLabel != null) {
                if (component instanceof JLabel) {
                    int width = getGroupWidth(group);

                    Border border = ((JComponent) component).getBorder();
                    Insets insets;
                    if (border == null) {
                        insets = UIManager.getInsets("TableHeader.DefaultRendererInsets");
                    }
                    else {
                        insets = border.getBorderInsets(component);
                    }
                    if (insets != null) {
                        width = width - insets.left - insets.right;
                    }

                    // The preferred width is set only for this measurement and restored in
                    // finally, as in paintGroupHeader.
                    int lineCount = textLabel.getPreferredWidth();
                    try {
                        copyRendererStyle(component, textLabel);
                        textLabel.setPreferredWidth(width);
                        textLabel.setSize(new Dimension(width, 0));
                        preferredSize = textLabel.getPreferredSize();
                    }
                    finally {
                        textLabel.setPreferredWidth(lineCount);
                    }

                    if (insets != null) {
                        preferredSize.height += insets.top + insets.bottom;
                    }
                    cachedHeights.put(group, preferredSize.height);
                }
                else {
                    cachedHeights.put(group, preferredSize.height);
                }
            }
            else {
                cachedHeights.put(group, preferredSize.height);
            }
            preferredHeight = preferredSize.height;
        }
        return preferredHeight.intValue();
    }


    /**
     * Returns the cached height when the row has one; otherwise measures the rows from the top and
     * returns the requested one, or -1 when the row is out of range or nothing in it supplied a
     * height.
     */
    public int getRowHeight(int row) {
        int rowCount = (tableHeader instanceof ExtendedTableHeader) ? ((ExtendedTableHeader) tableHeader).getHeaderRowCount() : 1;
        if (rowHeights == null || rowHeights.length != rowCount) {
            rowHeights = new int[rowCount];
            Arrays.fill(rowHeights, -1);
        }
        if (row < 0 || row >= rowCount) {
            return -1;
        }
        if (rowHeights[row] >= 0) {
            return rowHeights[row];
        }
        int columnCount = tableHeader.getColumnModel().getColumnCount();
        for (int i = 0; i < rowCount; i++) {
            // Rows are filled from the top down in one pass, so a request for any row computes
            // every row that is still marked -1.
            int row2 = i;
            // The last row takes each leaf column's height less the rows above it from its start
            // row, so a tall leaf spanning several rows enlarges only the last row.
            if (row2 == rowCount - 1 && (!(tableHeader instanceof ExtendedTableHeader) || ((ExtendedTableHeader) tableHeader).isLeafColumnsInLastRow())) {
                // the last row holds the leaf columns of this table and of the other tables sharing its scroll pane
                for (int j = 0; j < columnCount; j++) {
                    int columnPreferredHeight = getColumnPreferredHeight(j);
                    // computeAvailableHeight reads the heights of earlier rows, which the top-down
                    // loop has already filled.
                    int availableHeight = computeAvailableHeight(tableHeader, columnPreferredHeight, row2, j);
                    if (availableHeight > rowHeights[row2]) {
                        rowHeights[row2] = availableHeight;
                    }
                }
                JTable table = tableHeader.getTable();
                // Tables hosted by the MultiTableHost in the TableScrollPane.Parent client
                // property add their leaf heights too, so this header's last row is at least as
                // tall as theirs; only tables whose header UI delegates to a TableHeaderDelegate
                // are measured, against this header's row heights.
                Object parent = table != null ? table.getClientProperty("TableScrollPane.Parent") : null;
                if (parent instanceof MultiTableHost) {
                    JTable[] tables = ((MultiTableHost) parent).getTables();
                    for (int k = 0, l = tables.length; k < l; k++) {
                        JTable table1 = tables[k];
                        // This table, null tables, tables without a header and tables without
                        // columns are skipped.
                        if (table1 == tableHeader.getTable() || table1 == null || table1.getTableHeader() == null || table1.getColumnCount() <= 0) {
                            continue;
                        }
                        if (table1.getTableHeader().getUI() instanceof DelegatingTableHeaderUI) {
                            TableHeaderUIDelegate delegate = ((DelegatingTableHeaderUI) table1.getTableHeader().getUI()).getDelegate();
                            if (delegate instanceof TableHeaderDelegate) {
                                TableHeaderDelegate tableHeaderDelegate = (TableHeaderDelegate) delegate;
                                for (int colIndex = 0; colIndex < table1.getColumnCount(); colIndex++) {
                                    int columnPreferredHeight = tableHeaderDelegate.getColumnPreferredHeight(colIndex);
                                    int availableHeight = computeAvailableHeight(table1.getTableHeader(), columnPreferredHeight, row2, colIndex);
                                    if (availableHeight > rowHeights[row2])
                                        rowHeights[row2] = availableHeight;
                                }
                            }
                        }
                    }
                }
            }
            else if (tableHeader instanceof ExtendedTableHeader) {
                int col = 0;
                while (col < columnCount) {
                    Object headerObject = ((ExtendedTableHeader) tableHeader).getColumnGroupAt(row2, col);
                    // A group found at this row and column supplies its preferred height, and the
                    // scan then continues after the visible columns it spans.
                    if (headerObject != null) {
                        // skip the columns covered by the group
                        col += countVisibleColumns((ColumnGroup) headerObject);
                        int preferredHeight = getPreferredHeight((ColumnGroup) headerObject);
                        if (preferredHeight > rowHeights[row2]) {
                            rowHeights[row2] = preferredHeight;
                        }
                        continue;
                    }
                    // When leaf columns are not pushed to the last row, an ungrouped cell's column
                    // supplies its own preferred height if its depth is below the header row
                    // count.
                    if (!((ExtendedTableHeader) tableHeader).isLeafColumnsInLastRow()) {
                        TableColumn column = tableHeader.getColumnModel().getColumn(col);
                        int number = ((ExtendedTableHeader) tableHeader).getColumnDepth(column);
                        if (number < ((ExtendedTableHeader) tableHeader).getHeaderRowCount()) {
                            int columnPreferredHeight = getColumnPreferredHeight(col);
                            if (columnPreferredHeight > rowHeights[row2]) {
                                rowHeights[row2] = columnPreferredHeight;
                            }
                        }
                    }
                    col++;
                }
            }
        }
        return rowHeights[row];
    }

    /**
     * Subtracts this instance's row heights from the column's start row up to but not including
     * row; preferred height 60, start row 0 and rows of 20 and 18 above row 2 leave 22, and the
     * result may be negative. The tableHeader parameter, which shadows the field, may be another
     * table's header and only supplies the column and its start row.
     */
    private int computeAvailableHeight(JTableHeader tableHeader, int columnPreferredHeight, int row, int column) {
        TableColumn tableColumn = tableHeader.getColumnModel().getColumn(column);
        int startRow = (tableHeader instanceof ExtendedTableHeader) ? ((ExtendedTableHeader) tableHeader).getStartRow(tableColumn) : 0;
        for (int i = startRow; i < row; i++) {
            columnPreferredHeight -= rowHeights[i];
        }
        return columnPreferredHeight;
    }
}
