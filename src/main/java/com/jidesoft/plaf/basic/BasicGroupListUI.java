/*
 * Lays out, paints and hit-tests a grouped list in which group rows span the full inner width and
 * the cells after each group row follow the layout orientation: stacked, wrapped into columns, or,
 * for orientation value 3, all in one row. updateLayoutState measures renderers, updateCellMetrics
 * derives one cell height and a column count, and buildLayout records group row bounds, one
 * LayoutEntry per visual row and the content size. Every geometric query first calls
 * maybeUpdateLayoutState, so a nonzero updateLayoutStateNeeded makes the layout rebuild lazily.
 * Cell rectangles are derived from the bounds of the cell's group row plus its offset within the
 * group.
 */
package com.jidesoft.plaf.basic;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicListUI;

import com.jidesoft.list.GroupDataModel;
import com.jidesoft.list.GroupList;

/**
 * Basic UI implementation for GroupList.
 */
public class BasicGroupListUI extends BasicListUI {

    /**
     * List size recorded by updateCellMetrics; paint compares it with the current size to detect a
     * resize that changes wrapping.
     */
    private int listHeight, listWidth;
    /**
     * Maps the model index of each group row to its bounds, stored without insets; buildLayout
     * fills it only for group rows, in top-to-bottom order.
     */
    protected Map cellBounds;
    /**
     * Cached from the list in installDefaults; besides the JList constants, the value 3 lays each
     * group out in a single row.
     */
    int layoutOrientation;
    /**
     * Cells per visual row: 1 for vertical, as many as fit the width for the wrap layouts,
     * Integer.MAX_VALUE for orientation 3, and 0 for an empty model.
     */
    private int columnCount;

    // Cached component orientation of the list.
    boolean leftToRight = true;

    /**
     * Preferred size built by buildLayout, insets included; the same Dimension object is reset and
     * refilled on each rebuild.
     */
    private Dimension contentSize;
    /**
     * One LayoutEntry per visual row (group row or row of cells) in top-to-bottom order; hit
     * testing scans it from the bottom up.
     */
    private List layoutEntries;
    /**
     * The entries of layoutEntries that belong to group rows.
     */
    private List headerEntries;
    /**
     * Position of the selected index within its layout row or column, recomputed after each layout
     * by getPositionInGroup.
     */
    int selectedEntryIndex;
    boolean layoutPending;

    static {
        // Runs once when the class loads, so a shared header renderer is in the UIManager defaults
        // before any list is installed.
        UIManager.put("GroupableList.headerRenderer", new GroupHeaderRenderer());
    }

    @Override
    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);
        // -1 never matches a real size, so the next paint of a wrap layout after reinstalling sees
        // a size change and flags a rebuild.
        listHeight = listWidth = -1;
        // resetLayoutData recreates these lists on the next layout pass.
        layoutEntries = headerEntries = null;
    }

    @Override
    protected void installDefaults() {
        super.installDefaults();
        GroupList list = (GroupList) this.list;
        // A group renderer set on the list is kept; otherwise the list's cell renderer is wrapped
        // in a header renderer, or the UIManager default is used when there is none.
        if (list.getGroupCellRenderer() == null) {
            ListCellRenderer cellRenderer = list.getCellRenderer();
            if (cellRenderer == null) {
                list.setGroupCellRenderer((ListCellRenderer) UIManager.get("GroupableList.cellRenderer"));
            }
            else {
                list.setGroupCellRenderer(new GroupHeaderRenderer(cellRenderer));
            }
        }
        // Orientation and direction are read once here; paint, layout and hit testing all use
        // these cached values.
        layoutOrientation = list.getLayoutOrientation();
        leftToRight = list.getComponentOrientation().isLeftToRight();
    }

    @Override
    protected void uninstallDefaults() {
        GroupList list = (GroupList) this.list;
        // Only a renderer marked UIResource is removed, so a renderer the application set on the
        // list survives a look-and-feel change.
        if (list.getGroupCellRenderer() instanceof UIResource) list.setGroupCellRenderer(null);
        super.uninstallDefaults();
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        // super.installListeners attached the default listeners; they are detached with the old
        // field values before the fields are replaced, so only the group-aware listeners receive
        // events.
        list.removePropertyChangeListener(propertyChangeListener);
        list.getSelectionModel().removeListSelectionListener(listSelectionListener);
        propertyChangeListener = new GroupPropertyListener(this);
        listSelectionListener = new GroupSelectionListener(this);
        list.addPropertyChangeListener(propertyChangeListener);
        list.getSelectionModel().addListSelectionListener(listSelectionListener);
    }

    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        list.removePropertyChangeListener(propertyChangeListener);
        // Drops this UI's reference to the group property listener.
        propertyChangeListener = null;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // A resize marks the layout stale only for wrap orientations, since the vertical and
        // single-row layouts do not depend on the list size.
        switch (layoutOrientation) {
        case JList.VERTICAL_WRAP:
            // Wrap layouts depend on the size recorded in updateCellMetrics, whose column count
            // follows the width. A mismatch marks the layout stale and revalidates, since the
            // preferred size may change.
            if (list.getHeight() != listHeight || list.getWidth() != listWidth) {
                // list height or width changed
                updateLayoutStateNeeded |= 0x100;
                revalidateAndRepaint();
            }
            break;
        case JList.HORIZONTAL_WRAP:
            // Horizontal wrapping depends only on the width, through the column count computed in
            // updateCellMetrics.
            if (list.getWidth() != listWidth) {
                // list width changed
                updateLayoutStateNeeded |= 0x200;
                revalidateAndRepaint();
            }
            break;
        }

        // Any flag set above, or by the listeners, makes this rebuild the layout before cell
        // rectangles are looked up.
        maybeUpdateLayoutState();

        GroupList groupList = (GroupList) list;
        ListCellRenderer cellRenderer = groupList.getCellRenderer();
        ListCellRenderer groupCellRenderer = groupList.getGroupCellRenderer();
        GroupDataModel dataModel = groupList.getGroupModel();
        ListSelectionModel selModel = groupList.getSelectionModel();

        // Every model row is painted at the rectangle from getCellRect; group rows use the group
        // renderer and all other rows the ordinary cell renderer.
        int leadIndex = groupList.getLeadSelectionIndex();
        int size = dataModel.getSize();
        for (int index = 0; index < size; index++) {
            Rectangle bounds = getCellRect(groupList, index);
            ListCellRenderer renderer = dataModel.isGroupRow(index) ? groupCellRenderer : cellRenderer;
            // allow renderer to be null when cellRenderer or groupCellRenderer is null, but it will have no visual appearance.
            if (renderer != null)
                paintCell(g, index, bounds, renderer, dataModel, selModel, leadIndex);
        }
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        // contentSize comes from buildLayout and already includes the list insets.
        maybeUpdateLayoutState();
        return contentSize;
    }

    public static ComponentUI createUI(JComponent c) {
        return new BasicGroupListUI();
    }

    @Override
    public int locationToIndex(JList list, Point location) {
        maybeUpdateLayoutState();
        // The row search runs in closest mode, so a point above the first row maps to the first
        // row and a point below the last row maps to the last row.
        return indexAtPoint(location.x, location.y);
    }

    @Override
    public Point indexToLocation(JList list, int index) {
        maybeUpdateLayoutState();

        // getCellRect returns a rectangle for every index it handles, so this gives the cell's
        // top-left corner.
        Rectangle bounds = getCellRect(list, index);
        if (bounds != null) return new Point(bounds.x, bounds.y);
        return null;
    }

    @Override
    public Rectangle getCellBounds(JList list, int index0, int index1) {
        maybeUpdateLayoutState();
        // Both indices are clamped to the last model index; for example, with 5 rows, index0 7 and
        // index1 2 give minIndex 2 and maxIndex 4. For an empty model both become -1 and
        // getCellRect yields an empty rectangle.
        int minIndex = Math.min(list.getModel().getSize() - 1, Math.min(index0, index1));
        int maxIndex = Math.min(list.getModel().getSize() - 1, Math.max(index0, index1));
        if (minIndex >= list.getModel().getSize()) {
            return null;
        }

        Rectangle minBounds = getCellRect(list, minIndex);
        if (minBounds == null) {
            return null;
        }
        if (minIndex == maxIndex) {
            return minBounds;
        }
        Rectangle maxBounds = getCellRect(list, maxIndex);
        if (maxBounds != null) {
            // In row-based layouts, cells on different layout rows cover every row in between, so
            // the union starts from the full list width.
            if (layoutOrientation == JList.HORIZONTAL_WRAP || layoutOrientation == 3) {
                int minRow = getLeadingIndex(minIndex);
                int maxRow = getLeadingIndex(maxIndex);

                if (minRow != maxRow) {
                    minBounds.x = 0;
                    minBounds.width = list.getWidth();
                }
            }
            else if (layoutOrientation == JList.VERTICAL_WRAP) {
                // For vertical wrap the range may run through several columns and groups, so the
                // whole list area is used.
                minBounds.setBounds(0, 0, list.getWidth(), list.getHeight());
            }
            else if (minBounds.x != maxBounds.x) {
                minBounds.y = 0;
                minBounds.height = list.getHeight();
            }
            // Grows the rectangle to include the last cell of the range.
            minBounds.add(maxBounds);
        }
        return minBounds;
    }

    /**
     * Group rows take their stored bounds, shifted by the top inset and stretched to the inner
     * width. Other cells start just below the bounds of their group row, or at the top when
     * entryIndex is -1 because no group row precedes them, and are then offset by their position
     * in the group.
     */
    public Rectangle getCellRect(JList list, int index) {
        maybeUpdateLayoutState();

        final Rectangle rect = new Rectangle();
        // -1, the index for no cell, gets an empty rectangle.
        if (index == -1) return new Rectangle();

        Insets insets = list.getInsets();
        GroupDataModel m = ((GroupList) list).getGroupModel();
        boolean isHeader = m.isGroupRow(index);
        if (isHeader) {
            // The int index is autoboxed to the Integer key under which buildLayout stored the
            // bounds.
            rect.setBounds((Rectangle) cellBounds.get(index));
            rect.y += insets.top;
            rect.x = insets.left;
            rect.width = list.getWidth() - insets.left - insets.right;
            return rect;
        }
        // Cells are positioned below the bounds of their group row.
        int offset, entryIndex = m.getGroupRowIndex(index);
        assert entryIndex == -1 || m.isGroupRow(entryIndex);
        Rectangle bounds = (Rectangle) cellBounds.get(entryIndex);
        if (bounds == null) {
            assert entryIndex == -1;
            bounds = new Rectangle();
        }

        rect.y = bounds.y + bounds.height;
        // entryIndex now points at the first cell of the group.
        entryIndex++;
        switch (layoutOrientation) {
        case JList.VERTICAL:
            // Always consider it the left.
            for (int i = entryIndex; i < index; i++) {
                rect.y += (cellHeights != null) ? cellHeights[i] : cellHeight;
            }
            rect.y += insets.top;
            rect.x = insets.left;
            rect.width = list.getWidth() - insets.left - insets.right;
            rect.height = (cellHeights != null) ? cellHeights[index] : cellHeight;
            break;
        case JList.VERTICAL_WRAP:
        case JList.HORIZONTAL_WRAP:
            offset = index - entryIndex;
            int height = 0;
            if (layoutOrientation == JList.VERTICAL_WRAP) {
                // Rows in this group's column layout: the difference between getGroupEndIndex and
                // the first cell, divided by columnCount and rounded up.
                height = (m.getGroupEndIndex(index) - entryIndex + columnCount - 1) / columnCount;
            }
            // Vertical wrap fills columns top to bottom, horizontal wrap fills rows left to right;
            // with 7 rows per group computed as 3 rows and columnCount 3, offset 5 gives column 1
            // row 2 for vertical wrap and column 2 row 1 for horizontal wrap.
            final int col = (layoutOrientation == JList.VERTICAL_WRAP) ? offset / height : offset % columnCount;
            final int row = (layoutOrientation == JList.VERTICAL_WRAP) ? offset % height : offset / columnCount;
            // Right to left, the first column sits against the right inset and later columns move
            // left by one cell width each.
            rect.x = (leftToRight) ? insets.left : (list.getWidth() - insets.right - cellWidth);
            rect.y += insets.top;
            if (leftToRight) {
                rect.x += col * cellWidth;
            }
            else {
                rect.x -= col * cellWidth;
            }
            rect.y += row * cellHeight;
            rect.width = cellWidth;
            rect.height = cellHeight;
            break;
        case 3:
            // each group is laid out in a single row
            offset = index - entryIndex;

            rect.x = (leftToRight) ? insets.left : (list.getWidth() - insets.right - cellWidth);
            rect.y += insets.top;
            if (leftToRight) {
                rect.x += offset * cellWidth;
            }
            else {
                rect.x -= offset * cellWidth;
            }
            rect.width = cellWidth;
            rect.height = cellHeight;
            break;
        default:
            break;
        }

        return rect;
    }

    /**
     * Scans entries bottom up and returns the first whose top, plus the top inset, is at or above
     * y. Only the vertical layout keeps cellHeights, so the wrap layouts measure a row with
     * cellHeight. In exact mode a y below the found row yields -1; in closest mode a y above every
     * row yields 0.
     */
    private int findEntryIndex(int x, int y, boolean closest) {
        Insets insets = list.getInsets();
        for (int i = layoutEntries.size() - 1; i >= 0; i--) {
            LayoutEntry entry = (LayoutEntry) layoutEntries.get(i);
            int start = entry.location.y + insets.top;
            int height = (cellHeights != null) ? cellHeights[entry.index] : cellHeight;
            if (y >= start) {
                if (!closest && y >= start + height) return -1;
                return i;
            }
        }
        return closest ? 0 : -1;
    }

    /**
     * Tries columns from the last down and returns the first whose leading edge the point has
     * passed; for example, left inset 2, cell width 50, span 4 and x 130 give column 2, since 152
     * exceeds 130 but 102 does not. A point before the first column maps to 0, and a row out of
     * range gives -1.
     */
    private int findColumnIndex(int x, int row) {
        Insets insets = list.getInsets();
        if (row >= 0 && row < layoutEntries.size()) {
            LayoutEntry entry = (LayoutEntry) layoutEntries.get(row);
            for (int i = entry.span - 1; i >= 0; i--) {
                boolean leftToRight = this.leftToRight;
                if (leftToRight) {
                    if (x >= (insets.left + (i * cellWidth))) return i;
                }
                else {
                    if (x <= (list.getWidth() - insets.right - (i * cellWidth))) return i;
                }
            }
            return 0;
        }
        return -1;
    }

    private int indexAtPoint(int x, int y) {
        int row = findEntryIndex(x, y, true);
        int col = findColumnIndex(x, row);
        // A point maps to a model index only when both a row and a column were found.
        return (row >= 0 && col >= 0) ? resolveIndex(col, row) : -1;
    }

    private int resolveIndex(int col, int row) {
        switch (layoutOrientation) {
        case JList.HORIZONTAL_WRAP:
        case 3:
            LayoutEntry entry = (LayoutEntry) layoutEntries.get(row);
            // The column is clamped to the row's span, so a point past the last cell of a short
            // row resolves to that row's last cell.
            return entry.index + Math.min(col, entry.span - 1);
        case JList.VERTICAL_WRAP:
            int i = ((LayoutEntry) layoutEntries.get(row)).index;
            GroupDataModel m = (GroupDataModel) list.getModel();
            if (!m.isGroupRow(i)) {
                int start = m.getGroupRowIndex(i) + 1;
                // An entry's index is the cell in column 0 of that row, and each further column
                // adds the number of rows in the group, so column 2 of a 3-row group is 6 cells
                // further on.
                return i + (((m.getGroupEndIndex(i) - start) + columnCount - 1) / columnCount * col);
            }
            else {
                // Group rows have a span of 1, so the only column a point can resolve to is 0.
                assert col == 0;
                return i;
            }
        default:
            // In the vertical layout every model row has its own entry in model order, so the row
            // number is the model index.
            return row;
        }
    }

    /**
     * Maps a model index to the layout row containing it; getCellBounds compares two such rows to
     * decide whether a range spans several rows. Invalid indices give -1.
     */
    private int getLeadingIndex(int index) {
        GroupDataModel m = (GroupDataModel) list.getModel();
        int size = m.getSize();
        if (index >= 0 && (index < size)) {
            if (layoutOrientation == JList.HORIZONTAL_WRAP || layoutOrientation == 3) {
                // The last entry starting at or before the index is the row containing it.
                for (int i = layoutEntries.size() - 1; i >= 0; i--) {
                    int value = ((LayoutEntry) layoutEntries.get(i)).index;
                    if (value <= index) {
                        return i;
                    }
                }
                return index;
            }
            else if (layoutOrientation == JList.VERTICAL_WRAP) {
                int start = m.getGroupRowIndex(index);
                int col = -1;
                for (int i = 0; i < layoutEntries.size(); i++) {
                    LayoutEntry entry = (LayoutEntry) layoutEntries.get(i);
                    if (entry.index == start) {
                        assert entry.span == 1;
                        col = i;
                        break;
                    }
                }
                assert col != -1;
                int offset = index - (start + 1);
                int indexWidth = ((m.getGroupEndIndex(index) - (start + 1)) + columnCount - 1) / columnCount;
                // The cell's row within its column is the offset modulo the rows per group,
                // counted from the first row after the group row's entry.
                return col + 1 + (offset % indexWidth);
            }
            return index;
        }
        return -1;
    }

    /**
     * Returns the column of a cell within its layout: for row-based layouts, the index minus the
     * first index of its row, so index 8 in a row starting at 6 gives 2; for vertical wrap, the
     * offset divided by rows per group. Vertical gives 0 and invalid indices -1.
     */
    final int getPositionInGroup(int index) {
        GroupDataModel m = (GroupDataModel) list.getModel();
        int size = m.getSize();
        if (index >= 0 && (index < size)) {
            if (layoutOrientation == JList.HORIZONTAL_WRAP || layoutOrientation == 3) {
                for (int i = layoutEntries.size() - 1; i >= 0; i--) {
                    int value = ((LayoutEntry) layoutEntries.get(i)).index;
                    if (value <= index) {
                        return index - value;
                    }
                }
                return 0;
            }
            else if (layoutOrientation == JList.VERTICAL_WRAP) {
                int start = m.getGroupRowIndex(index);
                int offset = index - (start + 1);
                int indexWidth = ((m.getGroupEndIndex(index) - (start + 1)) + columnCount - 1) / columnCount;
                return offset / indexWidth;
            }
            return 0;
        }
        return -1;
    }

    @Override
    protected void maybeUpdateLayoutState() {
        // Nothing is rebuilt until a listener or paint has set a flag.
        if (updateLayoutStateNeeded == 0) {
            return;
        }

        updateLayoutState();
        // The flag is cleared after the rebuild so several queries in a row cost one layout pass.
        updateLayoutStateNeeded = 0;
    }

    @Override
    protected void updateLayoutState() {
        // A fixed cell height is used for all cells; otherwise the height
        // of each cell is measured into cellHeights.

        int fixedCellHeight = list.getFixedCellHeight();
        int fixedCellWidth = list.getFixedCellWidth();

        // With no fixed width, cellWidth starts at -1 so the first measured preferred width
        // replaces it.
        this.cellWidth = (fixedCellWidth != -1) ? fixedCellWidth : -1;

        if (fixedCellHeight != -1) {
            cellHeight = fixedCellHeight;
            cellHeights = null;
        }
        else {
            cellHeight = -1;
            // One slot per model row, indexed by model index; slots of group rows stay 0 because
            // they are not measured here.
            cellHeights = new int[list.getModel().getSize()];
        }

        // Measure the renderers unless both fixed cell dimensions are set.
        // Group rows are not measured here.
        if (fixedCellWidth == -1 || fixedCellHeight == -1) {
            GroupDataModel dataModel = (GroupDataModel) list.getModel();
            int dataModelSize = dataModel.getSize();
            ListCellRenderer cellRenderer = list.getCellRenderer();
            ListCellRenderer groupCellRenderer = ((GroupList) list).getGroupCellRenderer();

            for (int index = 0; index < dataModelSize; index++) {
                Object value = dataModel.getElementAt(index);
                Component c = new JPanel();
                if (dataModel.isGroupRow(index)) {
                    c = groupCellRenderer.getListCellRendererComponent(list, value, index, false, false);
                }
                else {
                    c = cellRenderer.getListCellRendererComponent(list, value, index, false, false);
                    Dimension cellSize = c.getPreferredSize();

                    // The widest ordinary cell sets the common cell width.
                    if (fixedCellWidth == -1) {
                        cellWidth = Math.max(cellSize.width, cellWidth);
                    }
                    if (fixedCellHeight == -1) {
                        cellHeights[index] = cellSize.height;
                    }
                }
                // Each renderer component is added to rendererPane, the container BasicListUI uses
                // for cell rendering.
                rendererPane.add(c);
            }
        }

        // Metrics come first because buildLayout reads cellHeight, cellHeights and columnCount,
        // and the selection position is computed last because it reads the new layoutEntries.
        updateCellMetrics(fixedCellWidth, fixedCellHeight);
        buildLayout(fixedCellWidth, fixedCellHeight);
        selectedEntryIndex = getPositionInGroup(list.getSelectedIndex());
    }

    protected void buildLayout(int fixedCellWidth, int fixedCellHeight) {
        // Fills cellBounds (bounds of all group rows), layoutEntries,
        // headerEntries and contentSize.
        resetLayoutData();

        final ListCellRenderer groupCellRenderer = ((GroupList) list).getGroupCellRenderer();
        int mh = 0;
        int i = 0;
        final GroupDataModel m = ((GroupList) list).getGroupModel();
        int size = m.getSize();
        while (i < size) {
            if (m.isGroupRow(i)) {
                final LayoutEntry header = new LayoutEntry(i);
                // mh is the running y of the next visual row, before insets; locations and bounds
                // are stored without insets, which getCellRect and findEntryIndex add at lookup
                // time.
                header.location = new Point(0, mh);
                layoutEntries.add(header);
                headerEntries.add(header);
                final Object value = m.getElementAt(i);
                final Component c = groupCellRenderer.getListCellRendererComponent(list, value, i, false, false);
                final Dimension cellSize = c.getPreferredSize();
                Rectangle rect = new Rectangle(0, mh, cellSize.width, cellSize.height);
                cellBounds.put(i, rect);
                mh += cellSize.height;
                // Group rows use their own preferred size, so the content is at least as wide as
                // the widest group row.
                contentSize.width = Math.max(contentSize.width, cellSize.width);
                contentSize.height += cellSize.height;
                i++;
            }

            switch (layoutOrientation) {
            case JList.VERTICAL: {
                // One entry per cell, stacked below each other.
                int available = 0;
                // One entry per cell, each placed at the running height of the cells above it in
                // the group.
                while (i < size && !m.isGroupRow(i)) {
                    final LayoutEntry entry = new LayoutEntry(i);
                    entry.location = new Point(0, mh + available);
                    layoutEntries.add(entry);
                    available += (cellHeights != null) ? cellHeights[i] : cellHeight;
                    i++;
                }
                mh += available;

                contentSize.height += available;
                break;
            }
            case JList.VERTICAL_WRAP:
            case JList.HORIZONTAL_WRAP: {
                // The cells of a group are wrapped into rows of at most columnCount cells.
                int startOfGroup = i;
                while (i < size && !m.isGroupRow(i)) {
                    i++;
                }
                int cellsPerGroup = i - startOfGroup;
                // Rows needed to hold the group's cells, rounded up.
                int rows = (cellsPerGroup + columnCount - 1) / columnCount;

                int start = startOfGroup;

                if (layoutOrientation == JList.HORIZONTAL_WRAP) {
                    int row = 0;
                    // Full rows of columnCount cells come first and the remaining cells form the
                    // last entry; with 7 cells and columnCount 3 the entries start at offsets 0, 3
                    // and 6 with spans 3, 3 and 1.
                    while (start + columnCount < i) {
                        final LayoutEntry entry = new LayoutEntry(start, columnCount);
                        entry.location = new Point(0, mh + row * cellHeight);
                        layoutEntries.add(entry);
                        start += columnCount;
                        row++;
                    }
                    final LayoutEntry entry = new LayoutEntry(start, i - start);
                    assert row == rows - 1;
                    entry.location = new Point(0, mh + row * cellHeight);
                    layoutEntries.add(entry);
                }
                else {
                    assert layoutOrientation == JList.VERTICAL_WRAP;
                    // Columns are filled top to bottom, so the first extraColumns rows hold one
                    // cell more; with 7 cells and columnCount 3 there are 3 rows, extraColumns 1
                    // and entrySpan 3, giving spans 3, 2 and 2. When cells divide evenly, every
                    // row gets entrySpan.
                    int extraColumns = (rows == 0) ? 0 : cellsPerGroup % rows;
                    int entrySpan = (rows == 0) ? 0 : (cellsPerGroup + rows - 1) / rows;
                    for (int cellInGroup = 0; cellInGroup < rows; cellInGroup++) {
                        final int span = ((cellInGroup < extraColumns && extraColumns != 0) ? entrySpan : entrySpan - 1);
                        final LayoutEntry entry = new LayoutEntry(startOfGroup + cellInGroup, extraColumns != 0 ? span : entrySpan);
                        entry.location = new Point(0, mh + cellInGroup * cellHeight);
                        layoutEntries.add(entry);
                    }
                }
                mh += rows * cellHeight;

                contentSize.height += rows * cellHeight;
                // The wrapped content is at least columnCount cells wide.
                contentSize.width = Math.max(contentSize.width, columnCount * cellWidth);
                break;
            }
            case 3: {
                // All the cells of a group are in a single row.
                int startOfGroup = i;
                while (i < size && !m.isGroupRow(i)) {
                    i++;
                }
                int cellsPerGroup = i - startOfGroup;
                int rows = 1;
                final LayoutEntry entry = new LayoutEntry(startOfGroup, cellsPerGroup);
                entry.location = new Point(0, mh);
                layoutEntries.add(entry);
                mh += rows * cellHeight;
                contentSize.height += rows * cellHeight;
                // The widest group sets the content width, since no group wraps.
                contentSize.width = Math.max(contentSize.width, cellsPerGroup * cellWidth);
                break;
            }
            default:
                break;
            }
        }

        Insets insets = list.getInsets();
        // Insets are added once, after all rows are placed.
        contentSize.width += (insets.left + insets.right);
        contentSize.height += (insets.top + insets.bottom);
    }

    protected void updateCellMetrics(int fixedCellWidth, int fixedCellHeight) {
        int size = ((GroupDataModel) list.getModel()).getSize();
        // The size recorded here is what paint compares against to detect a resize.
        listHeight = list.getHeight();
        listWidth = list.getWidth();
        if (size == 0) {
            // With no rows there is nothing to place; columnCount 0 marks the empty layout.
            columnCount = 0;
            return;
        }

        // Non-vertical layouts use one row height, the tallest measured cell unless a fixed height
        // is set, and drop cellHeights so later code uses cellHeight.
        if (layoutOrientation != JList.VERTICAL) {
            if (fixedCellHeight > 0) {
                cellHeight = fixedCellHeight;
            }
            else {
                cellHeight = 0;
                for (int i = 0; i < cellHeights.length; i++) {
                    cellHeight = Math.max(cellHeight, cellHeights[i]);
                }
                cellHeights = null;
            }
        }
        switch (layoutOrientation) {
        case JList.VERTICAL:
            columnCount = 1;
            break;
        case JList.VERTICAL_WRAP:
        case JList.HORIZONTAL_WRAP:
            // As many cells as fit across the list's inner width, at least one.
            Insets insets = list.getInsets();
            // As many cells as fit the inner width, at least one; for example, width 230 with
            // insets 5 and 5 and cell width 50 gives 220 / 50 = 4 columns.
            columnCount = (cellWidth > 0) ? Math.max(1, (listWidth - insets.left - insets.right) / cellWidth) : 1;
            break;
        case 3:
            // Integer.MAX_VALUE columns keeps every group on one row.
            columnCount = Integer.MAX_VALUE;
            break;
        default:
            break;
        }
    }

    final void revalidateAndRepaint() {
        // Revalidate because the preferred size may change, repaint because cell positions do.
        list.revalidate();
        list.repaint();
    }

    /**
     * Reuses the existing containers by clearing them, creating them only when absent, such as
     * after uninstallUI set the lists to null.
     */
    private void resetLayoutData() {
        if (contentSize == null) {
            contentSize = new Dimension();
        }
        else {
            contentSize.setSize(0, 0);
        }

        if (cellBounds == null) {
            cellBounds = new LinkedHashMap();
        }
        else {
            cellBounds.clear();
        }

        if (layoutEntries == null) {
            layoutEntries = new ArrayList();
        }
        else {
            layoutEntries.clear();
        }

        if (headerEntries == null) {
            headerEntries = new ArrayList();
        }
        else {
            headerEntries.clear();
        }
    }

    @Override
    protected void installKeyboardActions() {
        InputMap inputMap;
        // install new input maps
        inputMap = createInputMap(JComponent.WHEN_FOCUSED);
        SwingUtilities.replaceUIInputMap(list, JComponent.WHEN_FOCUSED, inputMap);

        inputMap = createInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        SwingUtilities.replaceUIInputMap(list, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, inputMap);

        // The action map is registered through LazyActionMap with this class and the key
        // "GroupList.actionMap".
        LazyActionMap.installLazyActionMap(list, BasicGroupListUI.class, "GroupList.actionMap");
    }

    InputMap createInputMap(int condition) {
        if (condition == JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT) {
            // The ancestor map comes from the UIManager or starts empty, and falls back to the
            // list focus map through its parent.
            InputMap ancestorInputMap = (InputMap) UIManager.get("GroupList.ancestorInputMap");
            if (ancestorInputMap == null) {
                ancestorInputMap = new InputMap();
            }
            ancestorInputMap.setParent((InputMap) UIManager.get("List.focusInputMap"));

            if (list.getComponentOrientation().isLeftToRight())
                return ancestorInputMap;
            InputMap ancestorInputMap2 = (InputMap) UIManager.get("GroupList.ancestorInputMap.RightToLeft");
            if (ancestorInputMap2 == null) {
                ancestorInputMap2 = new InputMap();
            }
            InputMap focusInputMap2 = (InputMap) UIManager.get("List.focusInputMap.RightToLeft");
            if (focusInputMap2 == null) {
                focusInputMap2 = new InputMap();
            }
            // Right to left, lookups go from the right-to-left ancestor map to the right-to-left
            // focus map, then to the left-to-right ancestor map and the list focus map.
            ancestorInputMap2.setParent(focusInputMap2);
            focusInputMap2.setParent(ancestorInputMap);
            return ancestorInputMap2;
        }
        else if (condition == JComponent.WHEN_FOCUSED) {
            InputMap inputMap = (InputMap) UIManager.get("List.focusInputMap");
            // This branch uses the cached direction, while the ancestor branch reads the current
            // component orientation.
            if (this.leftToRight)
                return inputMap;
            InputMap inputMap2 = (InputMap) UIManager.get("List.focusInputMap.RightToLeft");
            // Without a right-to-left map, the left-to-right focus map is used as is.
            if (inputMap2 == null)
                return inputMap;
            inputMap2.setParent(inputMap);
            return inputMap2;
        }
        // Any other condition gets no input map.
        return null;
    }

    @Override
    protected void uninstallKeyboardActions() {
        // Clears the UI action map and both UI input maps installed by installKeyboardActions.
        SwingUtilities.replaceUIActionMap(list, null);
        SwingUtilities.replaceUIInputMap(list, JComponent.WHEN_FOCUSED, null);
        SwingUtilities.replaceUIInputMap(list, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, null);
    }
}
