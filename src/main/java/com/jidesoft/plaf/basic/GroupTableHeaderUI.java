/*
 * Paints a group area above a normal table header when the header is a GroupableTableHeader whose
 * group area is visible. Each grouped column becomes a cell drawn with the header's default
 * renderer, in a staircase where each cell sits to the right of and partly below the previous one.
 * When nothing is grouped, a hint string is drawn instead. Per-group heights and per-model-column
 * widths are cached, computed lazily, and dropped by table-model, column-model and renderer
 * events. Preferred size grows by the staircase height. A mouse-over group index stored as a
 * client property drives hit testing, the sort comparator and the popup position for group cells.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.grid.TreeModelWrapper;
import com.jidesoft.grid.ColumnGroupModel;
import com.jidesoft.grid.CompoundTableModelEvent;
import com.jidesoft.grid.GroupableTableHeader;
import com.jidesoft.grid.ValueTypeModel;
import com.jidesoft.grid.ComboListPanel;
import com.jidesoft.grid.TableDataModel;
import com.jidesoft.grid.SortModel;
import com.jidesoft.grid.GroupHeaderProvider;
import com.jidesoft.grid.SortModelAdapter;
import com.jidesoft.grid.HeaderRendererBorder;
import com.jidesoft.grid.HeaderRendererBorderSource;
import com.jidesoft.grid.ActualModelSource;
import com.jidesoft.grid.ModelUtils;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.utils.PortingUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Group table header UI.
 */
public class GroupTableHeaderUI extends ComboPopupController {
    /**
     * Indexed by group position. An entry is set only when StyledLabelBuilder turns the column
     * name into different text, meaning the name carries style markup; that label then paints the
     * text in place of the default renderer. Null means the array must be rebuilt, which
     * getColumnHeight triggers through updateRenderers.
     */
    private StyledLabel[] filterRenderers;
    /**
     * Height per group position, with -1 meaning not yet measured; getColumnHeight reallocates it
     * whenever the group count changes.
     */
    private int[] cachedHeights;
    /**
     * Width per actual-model column index, defaulting to 75; null means stale, and getColumnWidth
     * or paint recompute it on next use.
     */
    private int[] columnWidths;

    /**
     * Fills only the area inside the group insets, does nothing when no group background is set,
     * and restores the caller's color afterwards. Example: top inset 3, bottom inset 3, area
     * height 40 gives y 3 and height 34.
     */
    protected void fillHeaderBackground(Graphics g) {
        if (((GroupableTableHeader) tableHeader).getGroupBackground() == null) {
            return;
        }
        Color c = g.getColor();

        int inset = getLeftInset();
        int y = ((GroupableTableHeader) tableHeader).getGroupInsets().top;
        int height = ((GroupableTableHeader) tableHeader).getGroupAreaHeight() - ((GroupableTableHeader) tableHeader).getGroupInsets().bottom - y;
        int width = tableHeader.getWidth() - inset - getRightInset();

        g.setColor(((GroupableTableHeader) tableHeader).getGroupBackground());
        g.fillRect(inset, y, width, height);

        g.setColor(c);
    }

    public GroupTableHeaderUI(JTableHeader tableHeader, CellRendererPane rendererPane) {
        super(tableHeader, rendererPane);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // The ordinary header is painted first so the group area is drawn over it.
        super.paint(g, c);

        if (!(tableHeader instanceof GroupableTableHeader)) {
            return;
        }
        if (!((GroupableTableHeader) tableHeader).isGroupAreaVisible()) {
            return;
        }
        // The property is visible to renderers only while group cells are painted; the finally
        // block clears it even if painting throws.
        tableHeader.putClientProperty("TableHeaderUIDelegate.filterCellDecoratorProperties", getFilterCellDecoratorProperties());

        try {
            fillHeaderBackground(g);
            boolean ltr = tableHeader.getComponentOrientation().isLeftToRight();
            // Without an ActualModelSource there is no model to read group column names from, so
            // nothing is drawn.
            ColumnGroupModel tableModel = (ColumnGroupModel) ModelUtils.getActualTableModel(tableHeader.getTable().getModel(), ColumnGroupModel.class);
            if (!(tableModel instanceof ActualModelSource)) {
                return;
            }
            // Widths are nulled by model and column events and rebuilt here before any cell needs
            // them.
            if (columnWidths == null) {
                computeColumnWidths();
            }

            // x advances by each cell width plus both group insets. With left and right insets of
            // 5 and widths of 100, cells start at 5 and then 115. y steps down by the cell height
            // minus the next cell's overlap.
            int x = getLeftInset();
            int y = ((GroupableTableHeader) tableHeader).getGroupInsets().top;
            int columnModelCount = tableModel.getGroupColumnCount();
            int[] widths = new int[columnModelCount];
            for (int column = 0; column < columnModelCount; column++) {
                int cIndex = tableModel.getGroupColumnAt(column);
                boolean isPressed = (column == ((GroupableTableHeader) tableHeader).getPressedGroupIndex());
                // In right-to-left orientation x is measured from the right edge, and the
                // rectangle is then shifted left by its own width.
                int cellX = ltr ? x : tableHeader.getWidth() - x;

                // Width is looked up by model column index cIndex, while height is looked up by
                // group position.
                Rectangle r = new Rectangle(cellX, y, getColumnWidth(cIndex), getColumnHeight(column));
                if (!ltr)
                    r.x = r.x - r.width;
                String value = ((ActualModelSource) tableModel).getActualModel().getColumnName(cIndex);
                // The pressed state is passed as both pressed and focus.
                paintGroupCell(g, r, column, value, isPressed, isPressed);
                // No separator follows the last cell.
                if (column < columnModelCount - 1 && ((GroupableTableHeader) tableHeader).isSeparatorVisible())
                    paintSeparator(g, r);
                widths[column] = r.width + ((GroupableTableHeader) tableHeader).getGroupInsets().left
                        + ((GroupableTableHeader) tableHeader).getGroupInsets().right;
                x += widths[column];
                // Example: heights of 20 and a negative group offset give an overlap of 10, so the
                // next cell starts 10 px lower.
                y += getColumnHeight(column);
                if (column < columnModelCount - 1)
                    y -= getRowOffset(column + 1);
            }

            ((GroupableTableHeader) tableHeader).setGroupWidths(widths);

            // The hint sits 5 px in from the leading edge, with its baseline 5 px above the inner
            // bottom of the group area. In right-to-left orientation the string is moved left by
            // its measured width.
            if (columnModelCount == 0) { // if we don't have group yet, we need to draw the dragColumns string.
                Color c1 = g.getColor();
                Font f = g.getFont();
                if (((GroupableTableHeader) tableHeader).getHintFont() != null) {
                    g.setFont(((GroupableTableHeader) tableHeader).getHintFont());
                }
                g.setColor(((GroupableTableHeader) tableHeader).getHintForeground());
                int tx = ltr ? 5 : tableHeader.getWidth() - 5;
                int ty = ((GroupableTableHeader) tableHeader).getGroupAreaHeight() - 5 - ((GroupableTableHeader) tableHeader).getGroupInsets().bottom;
                String text = ((GroupableTableHeader) tableHeader).getResourceString("GroupTable.dragColumns");
                g.drawString(text, ltr ? tx : tx - g.getFontMetrics().stringWidth(text), ty);

                // Hint height is recorded only when a hint font is set; otherwise -1 is stored.
                if (((GroupableTableHeader) tableHeader).getHintFont() != null) {
                    ((GroupableTableHeader) tableHeader).setHintHeight(g.getFontMetrics().getHeight());
                } else {
                    ((GroupableTableHeader) tableHeader).setHintHeight(-1);
                }

                g.setColor(c1);
                g.setFont(f);
            }
        } finally {
            tableHeader.putClientProperty("TableHeaderUIDelegate.filterCellDecoratorProperties", null);
        }
    }

    /**
     * Group cells always get the header renderer borders painted around them.
     */
    protected void paintGroupCell(Graphics g, Rectangle cellRect, int columnIndex, Object value, boolean isPressed, boolean hasFocus) {
        paintCellContents(g, cellRect, columnIndex, value, isPressed, hasFocus, true);
    }

    /**
     * Renders one group cell. Client properties tell the renderer and its decorators which group
     * and which pressed and focus state apply; both are cleared in the finally block. The renderer
     * is asked for row 0 and column -2.
     */
    protected void paintCellContents(Graphics g, Rectangle cellRect, int columnIndex, Object value, boolean isPressed, boolean hasFocus, boolean applyBorder) {
        tableHeader.putClientProperty("TableHeaderUIDelegate.paintingGroupColumnIndex", columnIndex);
        tableHeader.putClientProperty("TableHeaderUIDelegate.cellDecoratorProperties", new Object[]{isPressed, hasFocus});

        try {
            Component component = tableHeader.getDefaultRenderer().getTableCellRendererComponent(tableHeader.getTable(), value, isPressed, hasFocus, 0, -2);
            component.setEnabled(tableHeader.isEnabled());
            component.applyComponentOrientation(tableHeader.getComponentOrientation());

            JPanel panel = null;
            // Group cells use the column code -2 - columnIndex, so group 0 is -2 and group 1 is
            // -3, apart from ordinary columns.
            Insets insets = computeDecoratorInsets(g, -2 - columnIndex, cellRect);
            if (insets != null) {
                // The decorator insets are combined with the renderer's own border. If the
                // component does not keep the new border, it is wrapped in a panel whose empty
                // border supplies the insets.
                Border border = combineBorder(insets, ((JComponent) component).getBorder());
                ((JComponent) component).setBorder(border);
                if (((JComponent) component).getBorder() == border) {
                    // succeeded
                } else {
                    panel = new JPanel(new BorderLayout());
                    panel.add(component);
                    panel.setBorder(BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));
                }
            }

            // the decorator label paints the text itself
            if (filterRenderers != null && columnIndex < filterRenderers.length) {
                // The default renderer's text is cleared so that the styled label, painted
                // afterwards, is the only thing drawing the name.
                if (filterRenderers[columnIndex] != null && component instanceof JLabel) {
                    ((JLabel) component).setText("");
                }
            }
            // Each layout call is paired with a cleanup call around the paint, for the panel or
            // the bare component.
            if (panel != null) {
                layoutDecoratedComponent(panel, -1, -1, cellRect);
                rendererPane.paintComponent(g, panel, tableHeader, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
                cleanupDecoratedComponent(panel, -1, -1, cellRect);
            } else {
                layoutDecoratedComponent(component, -1, -1, cellRect);
                rendererPane.paintComponent(g, component, tableHeader, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
                cleanupDecoratedComponent(component, -1, -1, cellRect);
            }

            // The styled label is placed inside the renderer's border insets. Width loses both
            // side insets, height loses top and bottom, and x is shifted by the left inset in
            // left-to-right orientation or by the right inset otherwise.
            if (filterRenderers != null && columnIndex < filterRenderers.length && filterRenderers[columnIndex] != null && component instanceof JLabel) {
                StyledLabel renderer = filterRenderers[columnIndex];
                int x = cellRect.x;
                int y = cellRect.y;
                int width = cellRect.width;
                int height = cellRect.height;
                Insets compInsets = null;
                Border compBorder = ((JLabel) component).getBorder();
                if (compBorder != null) {
                    compInsets = compBorder.getBorderInsets(component);
                    if (compInsets != null) {
                        y += compInsets.top;
                        height -= compInsets.top + compInsets.bottom;
                        width -= compInsets.left + compInsets.right;
                        if (tableHeader.getComponentOrientation().isLeftToRight()) {
                            x += compInsets.left;
                        } else {
                            x += compInsets.right;
                        }
                    }
                }
                renderer.setOpaque(false);
                copyRendererStyle(component, renderer);
                renderer.setSize(width, height);
                layoutDecoratedComponent(renderer, -1, -1, new Rectangle(x, y, width, height));
                // The label's preferred width is set to the cell width for painting; the old value
                // is kept in decoratorCount and restored in finally so later measurement is
                // unaffected.
                int decoratorCount = renderer.getPreferredWidth();
                try {
                    renderer.setPreferredWidth(width);
                    rendererPane.paintComponent(g, renderer, tableHeader, x, y, width, height);
                } finally {
                    renderer.setPreferredWidth(decoratorCount);
                }
                cleanupDecoratedComponent(renderer, -1, -1, new Rectangle(x, y, width, height));
            }

            // Header renderer borders are painted in order, each nested inside the insets of the
            // ones before it as r shrinks through applyInsets. A border that reports null insets
            // is painted on the full cell rectangle.
            if (tableHeader instanceof GroupHeaderProvider && applyBorder) {
                Rectangle r = new Rectangle(cellRect);
                HeaderRendererBorder[] headerRendererBorders = ((GroupHeaderProvider) tableHeader).getHeaderRendererBorders();
                for (HeaderRendererBorder headerRendererBorder : headerRendererBorders) {
                    if (headerRendererBorder != null) {
                        Insets valueInsets = headerRendererBorder.getBorderInsets(g, tableHeader, -2 - columnIndex, r);
                        Rectangle borderRect = valueInsets == null ? new Rectangle(cellRect) : new Rectangle(r);
                        headerRendererBorder.paintBorder(g, tableHeader, -2 - columnIndex, borderRect,
                                paintHeader(lastMousePoint, borderRect, valueInsets));
                        r = applyInsets(r, valueInsets);
                    }
                }
            }
        } finally {
            tableHeader.putClientProperty("TableHeaderUIDelegate.paintingGroupColumnIndex", null);
            tableHeader.putClientProperty("TableHeaderUIDelegate.cellDecoratorProperties", null);
        }
    }

    /**
     * Returns the group inset on the leading side for the current orientation, or 0 for other
     * header types.
     */
    private int getLeftInset() {
        if (tableHeader instanceof GroupableTableHeader) {
            if (tableHeader.getComponentOrientation().isLeftToRight()) {
                return ((GroupableTableHeader) tableHeader).getGroupInsets().left;
            } else {
                return ((GroupableTableHeader) tableHeader).getGroupInsets().right;
            }
        }
        return 0;
    }

    /**
     * Returns the group inset on the trailing side for the current orientation, or 0 for other
     * header types.
     */
    private int getRightInset() {
        if (tableHeader instanceof GroupableTableHeader) {
            if (tableHeader.getComponentOrientation().isLeftToRight()) {
                return ((GroupableTableHeader) tableHeader).getGroupInsets().right;
            } else {
                return ((GroupableTableHeader) tableHeader).getGroupInsets().left;
            }
        }
        return 0;
    }

    /**
     * Vertical overlap between the group cell at the given index and the one before it.
     *
     * @param columnIndex the column index
     * @return the row offset.
     */
    private int getRowOffset(int columnIndex) {
        // A negative group offset overlaps half the cell height. Otherwise the offset is the
        // visible step: height 20 with offset 6 gives an overlap of 14, so the next cell starts 6
        // px lower.
        if (((GroupableTableHeader) tableHeader).getGroupOffset() < 0) {
            return getColumnHeight(columnIndex) / 2;
        } else {
            return getColumnHeight(columnIndex) - ((GroupableTableHeader) tableHeader).getGroupOffset();
        }
    }

    /**
     * The color comes from the UIManager key, with gray as the fallback, so the result is never
     * null.
     */
    private Color getLineColor() {
        Color color = UIManager.getColor("GroupTableHeader.lineColor");
        if (color == null) {
            color = Color.GRAY;
        }
        return color;
    }

    /**
     * Draws a connector below a group cell: a 2 px tick 6 px in from the trailing edge, then a
     * horizontal line toward the next cell, extended by the left group inset. It is skipped when
     * the group offset is 0 or 1, where cells barely step down.
     */
    protected void paintSeparator(Graphics g, Rectangle cellRect) {
        if (!(tableHeader instanceof GroupableTableHeader))
            return;
        if (((GroupableTableHeader) tableHeader).getGroupOffset() < 2 && ((GroupableTableHeader) tableHeader).getGroupOffset() >= 0)
            return;

        Color lineColor = getLineColor();
        Color c = g.getColor();
        if (lineColor != null) {
            g.setColor(lineColor);
        }

        if (tableHeader.getComponentOrientation().isLeftToRight()) {
            g.drawLine(cellRect.x + cellRect.width - 6, cellRect.y + cellRect.height,
                    cellRect.x + cellRect.width - 6, cellRect.y + cellRect.height + 2);
            g.drawLine(cellRect.x + cellRect.width - 6, cellRect.y + cellRect.height + 2,
                    cellRect.x + cellRect.width + ((GroupableTableHeader) tableHeader).getGroupInsets().left, cellRect.y + cellRect.height + 2);
        } else {
            g.drawLine(cellRect.x + 6, cellRect.y + cellRect.height,
                    cellRect.x + 6, cellRect.y + cellRect.height + 2);
            g.drawLine(cellRect.x + 6, cellRect.y + cellRect.height + 2,
                    cellRect.x - ((GroupableTableHeader) tableHeader).getGroupInsets().left, cellRect.y + cellRect.height + 2);
        }

        g.setColor(c);
    }

    /**
     * Rebuilds filterRenderers, one slot per group position. It is an empty array when there is no
     * table model or no ActualModelSource. Slots stay null for out-of-range indices, null names,
     * and names without markup.
     */
    private void updateRenderers(ColumnGroupModel columnGroupModel) {
        filterRenderers = null;
        if (tableHeader.getTable() != null && tableHeader.getTable().getModel() != null) {
            if (!(columnGroupModel instanceof ActualModelSource)) {
                filterRenderers = new StyledLabel[0];
                return;
            }
            int columnCount = columnGroupModel.getGroupColumnCount();
            TableModel tableModel;
            tableModel = ((ActualModelSource) columnGroupModel).getActualModel();
            filterRenderers = new StyledLabel[columnCount];
            for (int column = 0; column < columnCount; column++) {
                int modelIndex = columnGroupModel.getGroupColumnAt(column);
                if (modelIndex >= 0 && modelIndex < tableModel.getColumnCount()) {
                    String name = tableModel.getColumnName(modelIndex);
                    if (name != null) {
                        StyledLabel decoratorLabel = StyledLabelBuilder.createStyledLabel(name);
                        // A label is kept only when parsing changed the text, so plain names keep
                        // using the default renderer.
                        if (!JideSwingUtilities.equals(name, decoratorLabel.getText())) {
                            filterRenderers[column] = decoratorLabel;
                        }
                    }
                }
            }
        } else
            filterRenderers = new StyledLabel[0];
    }

    /**
     * Returns the height of the ordinary header alone, without the group area.
     */
    public int getHeaderHeight() {
        return super.calculatePreferredSize(tableHeader).height;
    }

    /**
     * Adds the group area to the ordinary header height when it is positive. Example: header 20,
     * insets 3 and 3, and two groups of height 20 with a negative offset give 20 + 6 + 20 + (20 -
     * 10) = 56. With no groups, the hint area height is added, or the header height again when
     * that is zero or less.
     */
    @Override
    public Dimension calculatePreferredSize(JComponent c) {
        Dimension dimension = super.calculatePreferredSize(c);

        if (tableHeader instanceof GroupableTableHeader && tableHeader.getTable() != null &&
                ((GroupableTableHeader) tableHeader).isGroupAreaVisible()) {
            TableModel model = ModelUtils.getActualTableModel(tableHeader.getTable().getModel(), ColumnGroupModel.class);
            if (model instanceof ColumnGroupModel) {
                if (dimension.height > 0) {
                    Insets insets = ((GroupableTableHeader) tableHeader).getGroupInsets();
                    dimension.height += insets.top + insets.bottom;

                    int columns = ((ColumnGroupModel) model).getGroupColumnCount();
                    if (columns >= 1) {
                        dimension.height += getColumnHeight(0);
                        for (int column = 1; column < columns; column++) {
                            int offset = getRowOffset(column);
                            dimension.height += getColumnHeight(column) - offset;
                        }
                    } else {
                        // no group yet, leave room for the dragColumns string
                        dimension.height += ((GroupableTableHeader) tableHeader).getHintAreaHeight() <= 0 ? dimension.height : ((GroupableTableHeader) tableHeader).getHintAreaHeight();
                    }
                }
            }
        }

        return dimension;
    }

    /**
     * For group header, the actual height should also consider the height of decorator.
     */
    public int getColumnHeight(int column) {
        // Returns -1 when there is no header, table, group model or actual model, and also for an
        // out-of-range group. Otherwise the height is the renderer's preferred height for the
        // column name, cached per group position.
        if (tableHeader != null) {
            if (tableHeader.getTable() != null) {
                TableModel model = ModelUtils.getActualTableModel(tableHeader.getTable().getModel(), ColumnGroupModel.class);
                if (model instanceof ColumnGroupModel) {
                    if (model instanceof ActualModelSource) {
                        int columns = ((ColumnGroupModel) model).getGroupColumnCount();
                        if (this.cachedHeights == null || this.cachedHeights.length != columns) {
                            this.cachedHeights = new int[columns];
                            Arrays.fill(this.cachedHeights, -1);
                        }
                        if (column >= 0 && column < columns) {
                            if (this.cachedHeights[column] >= 0)
                                return this.cachedHeights[column];
                            // Styled labels are built lazily here, so height measurement knows
                            // which groups use one.
                            if (this.filterRenderers == null || column >= filterRenderers.length) {
                                updateRenderers((ColumnGroupModel) model);
                            }

                            TableCellRenderer renderer = tableHeader.getDefaultRenderer();
                            if (renderer != null) {
                                // column is a group position, while getColumnWidth below expects
                                // the model column index from getGroupColumnAt.
                                int groupColumnIndex = ((ColumnGroupModel) model).getGroupColumnAt(column);
                                String name = ((ActualModelSource) model).getActualModel().getColumnName(groupColumnIndex);
                                Component component;
                                component = renderer.getTableCellRendererComponent(tableHeader.getTable(), name, false, false, 0, -2);
                                Dimension preferredSize = component.getPreferredSize();
                                if (this.filterRenderers != null && column < filterRenderers.length) {
                                    StyledLabel dl = filterRenderers[column];
                                    if (dl != null && component instanceof JLabel) {
                                        // because we paint the string separately, we need figure out the size of the string
                                        int width = getColumnWidth(groupColumnIndex);
                                        Border border = ((JComponent) component).getBorder();
                                        Insets insets;
                                        if (border != null) {
                                            insets = border.getBorderInsets(component);
                                        } else {
                                            // When the renderer has no border, the UIManager
                                            // default insets stand in for measurement.
                                            insets = UIManager.getInsets("TableHeader.DefaultRendererInsets");
                                        }

                                        if (insets != null) {
                                            width -= insets.left + insets.right;
                                        }
                                        // The label's preferred width is narrowed to the usable
                                        // width so its height is measured at that width, then
                                        // restored in finally. The renderer insets are added back
                                        // to the measured height.
                                        int decoratorCount = dl.getPreferredWidth();
                                        try {
                                            copyRendererStyle(component, dl);
                                            dl.setPreferredWidth(width);
                                            dl.setSize(new Dimension(width, 0));
                                            preferredSize = dl.getPreferredSize();
                                        } finally {
                                            dl.setPreferredWidth(decoratorCount);
                                        }
                                        if (insets != null) {
                                            preferredSize.height += insets.top + insets.bottom;
                                        }
                                    }
                                }
                                // Only the renderer path stores into the cache; with no default
                                // renderer the -1 placeholder is returned.
                                cachedHeights[column] = preferredSize.height;
                                return preferredSize.height;
                            } else
                                return this.cachedHeights[column];
                        }
                    }
                }
            }
        }

        return -1;
    }

    /**
     * Returns 75 when widths cannot be computed or the index is out of range.
     */
    public int getColumnWidth(int columnIndex) {
        if (columnWidths == null) {
            computeColumnWidths();
        }
        if (columnWidths != null && columnIndex < columnWidths.length && columnIndex >= 0) {
            return columnWidths[columnIndex];
        }
        return 75;
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        super.tableChanged(e);
        if (e != null) {
            if (e.getFirstRow() != -1)
                return;
            if (e.getColumn() != -1)
                return;
            if (e.getType() != TableModelEvent.UPDATE)
                return;
        }

        if (!(e instanceof CompoundTableModelEvent)) {
            clearColumnWidths();
            return;
        }
        if (!((CompoundTableModelEvent) e).hasOriginalEvent()) {
            return;
        }

        clearColumnWidths();
    }

    /**
     * Fills columnWidths for every actual-model column. A column shown in the table takes its
     * TableColumn width. A hidden column that is grouped takes the renderer's preferred width plus
     * intercell spacing and border insets, but only when this exceeds the current value. Example:
     * 60 + 1 + 4 + 4 = 69 stays at 75.
     */
    private void computeColumnWidths() {
        if (tableHeader == null) {
            return;
        }
        if (tableHeader.getTable() == null) {
            return;
        }
        TableModel model = ModelUtils.getActualTableModel(tableHeader.getTable().getModel(), ColumnGroupModel.class);
        if (!(model instanceof ColumnGroupModel)) {
            return;
        }
        if (!(model instanceof ActualModelSource)) {
            return;
        }
        TableModel tblModel = ((ActualModelSource) model).getActualModel();
        // The array is reallocated with 75 in each slot only when the column count changed.
        if (columnWidths == null || columnWidths.length != tblModel.getColumnCount()) {
            columnWidths = new int[tblModel.getColumnCount()];
            Arrays.fill(columnWidths, 75);
        }

        for (int i = 0; i < columnWidths.length; i++) {
            int idx = ModelUtils.getOuterColumnIndex(tableHeader.getTable().getModel(), tblModel, i);
            if (idx >= 0) {
                // the column is visible in the table, use its actual width
                int viewIndex = tableHeader.getTable().convertColumnIndexToView(idx);
                // The view index is range-checked because the column may not be in the column
                // model.
                if (viewIndex >= 0 && viewIndex < tableHeader.getColumnModel().getColumnCount()) {
                    columnWidths[i] = tableHeader.getColumnModel().getColumn(viewIndex).getWidth();
                }
            } else {
                int columnCount = ((ColumnGroupModel) model).getGroupColumnCount();
                int column = -1;
                for (int i1 = 0; i1 < columnCount; i1++) {
                    if (((ColumnGroupModel) model).getGroupColumnAt(i1) == i) {
                        column = i1;
                        break;
                    }
                }
                if (column >= 0) {
                    // The group position is published so the renderer can tell which group it is
                    // sizing; it is cleared in finally.
                    tableHeader.putClientProperty("TableHeaderUIDelegate.paintingGroupColumnIndex", column);
                    try {
                        TableCellRenderer renderer = tableHeader.getDefaultRenderer();
                        if (renderer != null) {
                            Component component;
                            JTable table = tableHeader.getTable();
                            component = renderer.getTableCellRendererComponent(table, tblModel.getColumnName(i), false, false, -1, -1);
                            int w = component.getPreferredSize().width + table.getIntercellSpacing().width;
                            if (tableHeader instanceof GroupHeaderProvider) {
                                HeaderRendererBorder[] headerRendererBorders = ((GroupHeaderProvider) tableHeader).getHeaderRendererBorders();
                                for (HeaderRendererBorder headerRendererBorder : headerRendererBorders) {
                                    // Only insets are needed here, so no Graphics object and an
                                    // empty rectangle are passed.
                                    Insets insets = headerRendererBorder.getBorderInsets(null, tableHeader, -2 - column, new Rectangle());
                                    if (insets == null) continue;
                                    w += insets.left + insets.right;
                                }
                            }
                            if (w >= columnWidths[i])
                                columnWidths[i] = w;
                        }
                    } finally {
                        tableHeader.putClientProperty("TableHeaderUIDelegate.paintingGroupColumnIndex", null);
                    }
                }
            }
        }
    }

    @Override
    public void columnAdded(TableColumnModelEvent e) {
        super.columnAdded(e);
        // Adding a column changes the widths, so the cache is dropped.
        clearColumnWidths();
    }

    @Override
    public void columnRemoved(TableColumnModelEvent e) {
        super.columnRemoved(e);
        // Removing a column changes the widths, so the cache is dropped.
        clearColumnWidths();
    }

    @Override
    public void columnMarginChanged(ChangeEvent e) {
        super.columnMarginChanged(e);
        // A margin change alters column widths, so the cache is dropped.
        clearColumnWidths();
    }

    private void clearColumnWidths() {
        columnWidths = null;
    }

    @Override
    void clearRenderers() {
        super.clearRenderers();
        // Dropping the styled labels makes getColumnHeight rebuild them on next use.
        filterRenderers = null;
    }

    @Override
    void invalidateHeights(boolean header, boolean renderer) {
        // When only renderers changed and the arrays line up, only groups painted by a styled
        // label are re-measured. Any other case discards the whole height cache.
        super.invalidateHeights(header, renderer);
        if (cachedHeights != null) {
            if (renderer && !header && filterRenderers != null && filterRenderers.length == cachedHeights.length) {
                for (int i = 0; i < filterRenderers.length; i++) {
                    if (filterRenderers[i] != null) {
                        cachedHeights[i] = -1;
                    }
                }
                return;
            }
            cachedHeights = null;
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        // The group under the pointer is recorded only when the model chain contains both a
        // ColumnGroupModel and a ComboListPanel model. The header is then revalidated and
        // repainted so hover state shows.
        super.mouseMoved(e);

        if (!(tableHeader instanceof GroupableTableHeader))
            return;
        if (!((GroupableTableHeader) tableHeader).isGroupAreaVisible())
            return;
        if (tableHeader.getTable() == null)
            return;

        TableModel tableModel = ModelUtils.getActualTableModel(tableHeader.getTable().getModel(), ColumnGroupModel.class);
        if (tableModel == null) {
            return;
        }
        tableModel = ModelUtils.getActualTableModel(tableModel, ComboListPanel.class);
        if (tableModel == null) {
            return;
        }
        tableHeader.putClientProperty("TableHeaderUIDelegate.mouseoverGroupColumnIndex", ((GroupableTableHeader) tableHeader).getGroupIndexAt(e.getPoint()));
        tableHeader.invalidate();
        tableHeader.repaint();
    }

    @Override
    protected boolean isPointInGroupColumn(Point p) {
        // If the inherited test fails, the hovered group's trailing strip, as wide as the header
        // renderer border's trailing inset, counts as a hit. In left-to-right orientation it runs
        // from rect.x + rect.width - rightInsets up to rect.x + rect.width. Otherwise it runs from
        // rect.x up to rect.x + leftInsets. In both cases p.y must lie inside the rectangle.
        if (!super.isPointInGroupColumn(p)) {
            Object o = tableHeader.getClientProperty("TableHeaderUIDelegate.mouseoverGroupColumnIndex");
            if (o instanceof Integer) {
                if (tableHeader instanceof GroupableTableHeader) {
                    int group = (Integer) o;
                    if (group >= 0) {
                        Rectangle rect = ((GroupableTableHeader) tableHeader).getGroupRect(group);
                        Insets insets = ((HeaderRendererBorderSource) tableHeader).getHeaderRendererBorder().getBorderInsets(null, tableHeader, -2 - group, rect);
                        if (insets != null) {
                            int leftInsets = tableHeader.getComponentOrientation().isLeftToRight() ? insets.left : insets.right;
                            int rightInsets = tableHeader.getComponentOrientation().isLeftToRight() ? insets.right : insets.left;
                            if (tableHeader.getComponentOrientation().isLeftToRight()) {
                                if (p.x < rect.x + rect.width - rightInsets)
                                    return false;
                                if (p.x >= rect.x + rect.width)
                                    return false;
                                if (p.y < rect.y)
                                    return false;
                                if (p.y < rect.y + rect.height)
                                    return true;
                                return false;
                            }
                            if (p.x < rect.x)
                                return false;
                            if (p.x < rect.x + leftInsets) {
                                if (p.y >= rect.y) {
                                    if (p.y < rect.y + rect.height) {
                                        return true;
                                    }
                                }
                            }
                            return false;
                        }
                    }
                }
            }
        } else {
            return true;
        }

        return false;
    }

    @Override
    Comparator getSortComparator() {
        // A normal column sort index takes precedence over any group.
        if (sortIndex >= 0) {
            return super.getSortComparator();
        }

        Object o = tableHeader.getClientProperty("TableHeaderUIDelegate.mouseoverGroupColumnIndex");
        if (o instanceof Integer) {
            // groupIndex stores the hovered group as -2 - group, so group 0 becomes -2;
            // getPopupLocation relies on this encoding.
            groupIndex = -2 - (Integer) o;
        } else {
            return null;
        }
        ColumnGroupModel tableModel = (ColumnGroupModel) ModelUtils.getActualTableModel(tableHeader.getTable().getModel(), ColumnGroupModel.class);
        if (!(tableModel instanceof TableModel)) {
            return null;
        }
        if (!(tableModel instanceof ActualModelSource)) {
            return null;
        }
        int column = tableModel.getGroupColumnAt((Integer) o);
        // Inherited fields are filled for the hovered group's column: the data model, inner
        // column, value type model, mouse-over index, base model and converter.
        dataModel = (TableDataModel) ModelUtils.getActualTableModel((TableModel) tableModel, TableDataModel.class);
        sortModelColumn = ModelUtils.getInnerColumnIndex(((ActualModelSource) tableModel).getActualModel(), column, dataModel);
        valueTypeModel = (ValueTypeModel) ModelUtils.getActualTableModel((TableModel) tableModel, ValueTypeModel.class);
        mouseoverIndex = (Integer) o;
        baseModel = ModelUtils.getBaseModel(tableHeader.getTable().getModel());
        converter = ModelUtils.getConverter(((ActualModelSource) tableModel).getActualModel(), column);

        int modelColumn = ModelUtils.getOuterColumnIndex(tableHeader.getTable().getModel(),
                ((ActualModelSource) tableModel).getActualModel(),
                column);
        // A column present in the outer model uses the sort model's column class, together with
        // its comparator context when it is a SortModelAdapter. A column absent from the outer
        // model falls back to a TreeModelWrapper comparator, or to null.
        if (modelColumn >= 0) {
            SortModel sortModel = (SortModel) ModelUtils.getActualTableModel(tableHeader.getTable().getModel(), SortModel.class);
            int sortColumn = ModelUtils.getInnerColumnIndex(tableHeader.getTable().getModel(), modelColumn, sortModel);
            if (!(sortModel instanceof SortModelAdapter)) {
                return ObjectComparatorManager.getComparator(dataModel.getColumnClass(sortModelColumn));
            }
            SortModelAdapter sortModelAdapter = (SortModelAdapter) sortModel;
            return ObjectComparatorManager.getComparator(sortModel.getColumnClass(sortColumn), sortModelAdapter.getComparatorContext(sortColumn));
        } else {
            return tableModel instanceof TreeModelWrapper ? ((TreeModelWrapper) tableModel).getComparator(column) : null;
        }
    }

    @Override
    protected Point getPopupLocation() {
        // A negative groupIndex marks a group popup, and -2 - groupIndex recovers the group
        // position.
        if (groupIndex < 0) {
            int extraWidth = 0;
            int extraHeight = 0;
            Border border = popup.getPopupBorder();
            if (border != null) {
                Insets insets = border.getBorderInsets(popupComponent);
                if (insets != null) {
                    extraWidth = insets.left + insets.right;
                    extraHeight = insets.top + insets.bottom;
                }
            }

            Rectangle rect = ((GroupableTableHeader) tableHeader).getGroupRect(-2 - groupIndex);
            Point point = new Point(rect.x, rect.y + rect.height);
            SwingUtilities.convertPointToScreen(point, tableHeader);
            Dimension pref = popupComponent.getPreferredSize();

            // The popup's right edge, including its border, is aligned with the cell's right edge.
            // Example: cell width 80, popup width 200, border 2 + 2 moves x left by 124.
            point.x -= (pref.width - rect.width) + extraWidth;

            int bottom = point.y + pref.height;
            Rectangle screenBounds = PortingUtils.getContainingScreenBounds(new Rectangle(point, pref), true);
            // If the popup would pass the screen bottom, it is flipped above the cell. It is then
            // clamped into the screen bounds.
            if (bottom > screenBounds.y + screenBounds.height) {
                point.y = point.y - pref.height - rect.height - extraHeight;
            }

            Rectangle bounds = PortingUtils.containsInScreenBounds(tableHeader, new Rectangle(point, pref));
            point.x = bounds.x;
            point.y = bounds.y;
            return point;
        } else {
            return super.getPopupLocation();
        }
    }
}
