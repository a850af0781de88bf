/*
 * Paints, measures and handles mouse input for a table header on behalf of a delegating header UI.
 * paintHeader finds the columns inside the clip and passes each one to paintHeaderCell. That
 * method paints the renderer component, widens it by the insets of any cell-style decorators, and
 * may let a cached StyledLabel paint the text instead. Mouse handlers keep lastMousePoint and
 * dragStartX up to date, so a press starts a resize or a reorder and later drags carry it on. Two
 * caches, columnLabels and preferredHeights, are indexed by model column. The table, model, column
 * model and font listeners drop them, and uninstall must undo the registrations the constructor
 * makes.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.grid.CellStyleTableHeader;
import com.jidesoft.grid.FilterHeaderRendererBorder;
import com.jidesoft.grid.HeaderRendererBorder;
import com.jidesoft.grid.HeaderStyleModel;
import com.jidesoft.grid.ModelUtils;
import com.jidesoft.grid.MultiRowTableHeader;
import com.jidesoft.grid.MultiTableScrollPane;
import com.jidesoft.grid.RowFilter;
import com.jidesoft.plaf.DelegatingTableHeaderUI;
import com.jidesoft.plaf.TableHeaderUIDelegate;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.TableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Each listener interface is here only to drop the label and height caches, or to move
 * registrations when the header's table, the table's model or the header's column model is
 * replaced.
 */
public class TableHeaderDelegate extends TableHeaderUIDelegate implements PropertyChangeListener, TableColumnModelListener, TableModelListener {
    // shared guard flag that the header and combo helpers read; false unless set
    public static boolean skipGuards;

    /**
     * A single cursor instance is kept so mouseMoved can compare by identity and skip setCursor
     * when the resize cursor is already showing.
     */
    private Cursor eResizeCursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
    protected JTableHeader tableHeader;
    protected CellRendererPane rendererPane;
    /**
     * During a resize this holds the x of the column's fixed edge, so mouse x minus it gives the
     * new width. Example: a press at 150 on a 100-wide column in left-to-right gives 50, and
     * dragging to 170 gives width 120. During a reorder it holds the press x, moved by whole
     * column widths as the column swaps places.
     */
    protected int dragStartX;
    /**
     * The latest pointer position from any mouse event, or null after the pointer leaves.
     * paintHeaderCell passes it to isInDraggableArea so decorators can show their hot band.
     */
    Point lastMousePoint;

    /**
     * Indexed by model column. A null slot means the renderer paints its own text, and a null
     * array means the labels must be rebuilt on next use.
     */
    StyledLabel[] columnLabels;
    /**
     * Indexed by model column, with -1 meaning not measured yet. It is allocated lazily by
     * getColumnPreferredHeight and reset by invalidateHeaderCache.
     */
    private int[] preferredHeights;

    /**
     * The header properties and the column model are always registered. The table's model property
     * and the table model are registered only when a table, and then a model, are present.
     * propertyChange moves these registrations whenever the table, model or column model is
     * swapped.
     */
    public TableHeaderDelegate(JTableHeader h, CellRendererPane rp) {
        tableHeader = h;
        tableHeader.addPropertyChangeListener("table", this);
        tableHeader.addPropertyChangeListener("font", this);
        tableHeader.addPropertyChangeListener("columnModel", this);
        tableHeader.getColumnModel().addColumnModelListener(this);
        if (tableHeader.getTable() != null) {
            tableHeader.getTable().addPropertyChangeListener("model", this);
            if (tableHeader.getTable().getModel() != null) {
                tableHeader.getTable().getModel().addTableModelListener(this);
            }
        }
        rendererPane = rp;
    }

    @Override
    public void uninstall() {
        // A delegate that never got a header has nothing to unregister.
        if (tableHeader == null) {
            return;
        }
        tableHeader.removePropertyChangeListener("table", this);
        tableHeader.removePropertyChangeListener("font", this);
        tableHeader.removePropertyChangeListener("columnModel", this);
        tableHeader.getColumnModel().removeColumnModelListener(this);
        JTable table = tableHeader.getTable();
        // The early returns match the constructor, which only registers on a table and model that
        // exist. Removal stops at the first missing link.
        if (table == null) {
            return;
        }
        tableHeader.getTable().removePropertyChangeListener("model", this);
        TableModel tableModel = tableHeader.getTable().getModel();
        if (tableModel == null) {
            return;
        }
        tableHeader.getTable().getModel().removeTableModelListener(this);
    }

    /**
     * Searches by identity in view order and returns -1 when the column is no longer in the
     * header's column model.
     */
    public int getColumnIndex(TableColumn column) {
        TableColumnModel cm = tableHeader.getColumnModel();
        for (int i = 0; i < cm.getColumnCount(); i++) {
            if (cm.getColumn(i) == column) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A column's own header renderer wins over the header's default one.
     */
    protected TableCellRenderer getColumnRenderer(TableColumn column) {
        TableCellRenderer tableCellRenderer = column.getHeaderRenderer();
        if (tableCellRenderer == null) {
            tableCellRenderer = tableHeader.getDefaultRenderer();
        }
        return tableCellRenderer;
    }

    /**
     * Only the fallback paint path in paintHeaderCell uses this. It always asks for row 0 and an
     * unselected cell.
     */
    private Component getHeaderComponent(int columnIndex) {
        TableColumn column = tableHeader.getColumnModel().getColumn(columnIndex);
        TableCellRenderer renderer = column.getHeaderRenderer();
        if (renderer == null) {
            renderer = tableHeader.getDefaultRenderer();
        }
        // Focus is not shown while printing, even when the header owns the focus.
        boolean hasFocus = !tableHeader.isPaintingForPrint() && tableHeader.hasFocus();
        return renderer.getTableCellRendererComponent(tableHeader.getTable(), column.getHeaderValue(), false, hasFocus,
                0, columnIndex);
    }

    /**
     * Each non-null cell style is asked for its insets against the area the earlier styles left
     * over, and all insets are added up. Returns null when the header is not a
     * CellStyleTableHeader or when every side sums to zero. Example: two styles giving left 4 and
     * left 6 total left 10, which comes back as right 10 in right-to-left orientation.
     */
    public Insets computeDecoratorInsets(Graphics g, int columnIndex, Rectangle rect) {
        if (tableHeader instanceof CellStyleTableHeader) {
            Insets totalInsets = new Insets(0, 0, 0, 0);
            Rectangle rectangle = new Rectangle(rect);
            for (HeaderRendererBorder decorator : ((CellStyleTableHeader) tableHeader).getCellStyles()) {
                if (decorator == null) {
                    continue;
                }

                Insets insets = decorator.getHeaderInsets(g, tableHeader, columnIndex, rectangle);
                // The rectangle is shrunk before the next style asks, so styles nest from the
                // outside in. Null insets leave it unchanged.
                rectangle = applyInsets(rectangle, insets);
                if (insets != null) {
                    totalInsets.left += insets.left;
                    totalInsets.right += insets.right;
                    totalInsets.top += insets.top;
                    totalInsets.bottom += insets.bottom;
                }
            }
            // Null lets callers skip wrapping and border changes entirely.
            if (totalInsets.top == 0 && totalInsets.right == 0 && totalInsets.bottom == 0 && totalInsets.left == 0) {
                return null;
            }
            // In right-to-left the sums are mirrored so the left decorator space ends up on the
            // right side of the cell.
            boolean ltr = tableHeader.getComponentOrientation().isLeftToRight();
            if (!ltr) {
                return new Insets(totalInsets.top, totalInsets.right, totalInsets.bottom, totalInsets.left);
            }
            else {
                return totalInsets;
            }
        }
        return null;
    }

    /**
     * Returns a new rectangle, so the argument is never changed. Example: x 0, width 100, insets
     * left 5 and right 20 give x 5 in left-to-right and x 20 in right-to-left. Width is 75 in
     * both.
     */
    Rectangle applyInsets(Rectangle rect, Insets insets) {
        Rectangle rectangle = new Rectangle(rect);
        if (insets != null) {
            // In right-to-left the right inset is taken as the leading side, matching the mirrored
            // insets from computeDecoratorInsets.
            if (tableHeader.getComponentOrientation().isLeftToRight()) {
                rectangle.x += insets.left;
            }
            else {
                rectangle.x += insets.right;
            }
            rectangle.width -= insets.left + insets.right;
            rectangle.y += insets.top;
            rectangle.height -= insets.top + insets.bottom;
        }
        return rectangle;
    }

    /**
     * The pressed and selected flags reach the renderer in its isSelected and hasFocus argument
     * positions. The hasFocus parameter here only decides whether decorators paint afterwards.
     */
    protected void paintHeaderCell(Graphics g, Rectangle cellRect, int columnIndex, Object value, boolean isPressed, boolean isSelected, boolean hasFocus) {
        // Decorators read this client property while the cell paints. The finally block clears it
        // on every return path, including the early returns.
        tableHeader.putClientProperty("TableHeaderUIDelegate.cellDecoratorProperties", new Object[]{isPressed, isSelected});
        try {
            // Note: cellRect contains the bounds of the cell we are
            // supposed to draw and the cell width can be less than the
            // column width.
            TableColumn aColumn = tableHeader.getColumnModel().getColumn(columnIndex);

            // A rebuild is needed when no labels exist yet or when the model has gained columns
            // since the last build.
            if (columnLabels == null || (aColumn.getModelIndex() >= columnLabels.length)) {
                rebuildColumnLabels();
            }

            // Model indices that are still out of range, or negative, skip the styled path and
            // fall through to the plain renderer paint at the end.
            if ((columnLabels != null) && (aColumn.getModelIndex() < columnLabels.length) && (aColumn.getModelIndex() >= 0)) {
                // Configure the component with parameters and styles from the JTableHeader and TableColumn.
                TableCellRenderer tableCellRenderer = getColumnRenderer(aColumn);
                // Returning from inside the try still clears the client property in the finally
                // block.
                if (tableCellRenderer == null) {
                    return;
                }
                Component component = tableCellRenderer
                        .getTableCellRendererComponent(tableHeader.getTable(), value, isPressed, isSelected, 0, columnIndex);
                component.setEnabled(tableHeader.isEnabled());

                // Computed against the full cell, so the insets describe space that the renderer
                // text must stay out of.
                Insets decoratorInsets = computeDecoratorInsets(g, columnIndex, cellRect);
                Insets originalInsets = null;
                Border originalBorder = null;
                JPanel panel = null;
                // The renderer component is shared across cells. Its border is saved so it can be
                // put back after painting and no other cell inherits the decorator padding.
                if (decoratorInsets != null) {
                    if (component instanceof JComponent) {
                        originalBorder = ((JComponent) component).getBorder();
                        if (originalBorder != null) {
                            originalInsets = originalBorder.getBorderInsets(component);
                        }

                        // if the renderer does not keep the combined border, it is wrapped in a JPanel that carries
                        // the decorator insets instead.
                        Border border = combineBorder(decoratorInsets, originalBorder);
                        ((JComponent) component).setBorder(border);
                        // An identity check finds out whether the renderer kept the new border.
                        // Either way, originalInsets ends up as the full inset around the text
                        // area. Example: an original left inset of 2 plus a decorator left inset
                        // of 10 gives 12. The styled-label step below uses it to place the text.
                        if (((JComponent) component).getBorder() == border) {
                            originalInsets = ((JComponent) component).getBorder().getBorderInsets(component);
                        }
                        else {
                            // When there was no original border, the sum starts from zero so only
                            // the decorator insets count.
                            if (originalInsets == null) {
                                originalInsets = new Insets(0, 0, 0, 0);
                            }
                            originalInsets.right += decoratorInsets.right;
                            originalInsets.left += decoratorInsets.left;
                            originalInsets.top += decoratorInsets.top;
                            originalInsets.bottom += decoratorInsets.bottom;
                            panel = new JPanel(new BorderLayout());
                            panel.add(component);
                            panel.setBorder(BorderFactory.createEmptyBorder(decoratorInsets.top, decoratorInsets.left,
                                    decoratorInsets.bottom, decoratorInsets.right));
                        }
                    }
                }

                // a JLabel renderer whose text differs from the header value gets its own styled label
                StyledLabel filteredLabel = columnLabels[aColumn.getModelIndex()];
                // This looks only at renderers that show text other than the raw header value, for
                // example text that a renderer has changed.
                if (component instanceof JLabel) {
                    if (!JideSwingUtilities.equals(((JLabel) component).getText(), value)) {
                        StyledLabel newLabel = StyledLabelBuilder.createStyledLabel(((JLabel) component).getText());
                        // The label is cached only when the label built from that text reports
                        // different text than it was given.
                        if (!JideSwingUtilities.equals(newLabel.getText(), ((JLabel) component).getText())) {
                            filteredLabel = newLabel;
                            columnLabels[aColumn.getModelIndex()] = newLabel;
                            // A new label can change the column's height, so heights of labelled
                            // columns are reset and sibling tables are told too.
                            invalidateHeaderCache(true, true);
                        }
                    }
                }
                if (filteredLabel != null) {
                    if (component instanceof JLabel) {
                        // The renderer text is blanked only when the painted value is the column's
                        // own header value. The styled label then paints that text, and the check
                        // before it is painted below uses the same condition.
                        if (JideSwingUtilities.equals(value, aColumn.getHeaderValue())) {
                            // the styled label paints the text, so the renderer paints none

                            ((JLabel) component).setText("");
                        }
                    }
                }

                // Cell styles are applied for the last header row of a multi-row header, for
                // example row 2 of three. Plain headers use row 0.
                int rowIndex = tableHeader instanceof MultiRowTableHeader ? ((MultiRowTableHeader) tableHeader).getHeaderRowCount() - 1 : 0;
                // The wrapper panel is painted when the renderer refused the compound border.
                // Cell-style apply and restore surround each paint so styles do not leak into the
                // next cell.
                if (panel != null) {
                    layoutDecoratedComponent(panel, rowIndex, columnIndex, cellRect);
                    rendererPane.paintComponent(g, panel, tableHeader, cellRect.x, cellRect.y, cellRect.width,
                            cellRect.height, true);
                    cleanupDecoratedComponent(panel, rowIndex, columnIndex, cellRect);
                }
                else {
                    layoutDecoratedComponent(component, rowIndex, columnIndex, cellRect);
                    rendererPane.paintComponent(g, component, tableHeader, cellRect.x, cellRect.y, cellRect.width,
                            cellRect.height, true);
                    cleanupDecoratedComponent(component, rowIndex, columnIndex, cellRect);
                }
                // The shared renderer gets its own border back before decorators and the label
                // paint.
                if (decoratorInsets != null) {
                    if (component instanceof JComponent) {
                        ((JComponent) component).setBorder(originalBorder);
                    }
                }


                // Decorators paint over the finished cell, outermost first. Each one gets the area
                // the earlier ones left, or the whole cell when its own insets are null.
                if ((tableHeader instanceof CellStyleTableHeader) && hasFocus) {
                    Rectangle rectangle = new Rectangle(cellRect);
                    for (HeaderRendererBorder decorator : ((CellStyleTableHeader) tableHeader).getCellStyles()) {
                        if (decorator == null) {
                            continue;
                        }
                        Insets insets = decorator.getHeaderInsets(g, tableHeader, columnIndex, rectangle);
                        // The last argument is true when the mouse is inside this decorator's
                        // band, meaning inside its area but outside the inner area its insets
                        // leave.
                        decorator.paintHeader(g, tableHeader, columnIndex, null == insets ? new Rectangle(cellRect) : new Rectangle(rectangle),
                                isInDraggableArea(lastMousePoint, rectangle, insets));
                        rectangle = applyInsets(rectangle, insets);
                    }
                }

                // The styled label paints only under the same condition that blanked the renderer
                // text above, so the text is painted exactly once.
                if (filteredLabel == null || !(component instanceof JLabel) || !JideSwingUtilities.equals(value, aColumn.getHeaderValue())) {
                    return;
                }

                // Despite their names, these hold the label's x and y. Example: cell (100, 0, 80,
                // 24) with insets 2, 4, 2, 4 in left-to-right gives x 104, y 2, width 72 and
                // height 20.
                int alignment = cellRect.x;
                int verticalAlignment = cellRect.y;
                int width = cellRect.width;
                int height = cellRect.height;

                // Without decorator insets, the renderer's own border decides where the text sits.
                if (originalInsets == null) {
                    Border border = ((JLabel) component).getBorder();
                    if (border != null) {
                        originalInsets = border.getBorderInsets(component);
                    }
                }
                // A renderer with no border and no decorators leaves the label covering the whole
                // cell.
                if (originalInsets != null) {
                    verticalAlignment += originalInsets.top;
                    height -= (originalInsets.top + originalInsets.bottom);

                    width -= (originalInsets.left + originalInsets.right);

                    // Right-to-left offsets by the right inset, matching applyInsets.
                    if (tableHeader.getComponentOrientation().isLeftToRight()) {
                        alignment += originalInsets.left;
                    }
                    else {
                        alignment += originalInsets.right;
                    }
                }

                // Non-opaque, so the background the renderer already painted shows through behind
                // the text.
                filteredLabel.setOpaque(false);
                // The label takes the renderer's font, colours, alignment and icon so it looks
                // like the text it replaces.
                copyRendererStyle(component, filteredLabel);
                filteredLabel.setSize(width, height);
                layoutDecoratedComponent(filteredLabel, rowIndex, columnIndex, new Rectangle(alignment, verticalAlignment, width, height));
                // The label is cached and also used for measuring. Its preferred width is set to
                // the space available for this paint and restored in finally so later measurements
                // see the original value.
                int savedBorderCropState = filteredLabel.getPreferredWidth();
                try {
                    filteredLabel.setPreferredWidth(width);
                    rendererPane.paintComponent(g, filteredLabel, tableHeader, alignment, verticalAlignment, width, height);
                }
                finally {
                    filteredLabel.setPreferredWidth(savedBorderCropState);
                }
                cleanupDecoratedComponent(filteredLabel, rowIndex, columnIndex, new Rectangle(alignment, verticalAlignment, width, height));
                return;
            }

            // Fallback for columns without a usable label slot: the renderer is asked again with
            // focus state and painted unchanged.
            Component c = getHeaderComponent(columnIndex);
            rendererPane.paintComponent(g, c, tableHeader, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
        }
        finally {
            tableHeader.putClientProperty("TableHeaderUIDelegate.cellDecoratorProperties", null);
        }
    }

    /**
     * Font and colours come from any component. Alignment, text position and icon are copied only
     * from JLabel renderers.
     */
    void copyRendererStyle(Component component, StyledLabel label) {
        label.setFont(component.getFont());
        label.setBackground(component.getBackground());
        label.setForeground(component.getForeground());
        if (component instanceof JLabel) {
            label.setHorizontalAlignment(((JLabel) component).getHorizontalAlignment());
            label.setVerticalAlignment(((JLabel) component).getVerticalAlignment());
            label.setVerticalTextPosition(((JLabel) component).getVerticalTextPosition());
            label.setIcon((((JLabel) component).getIcon()));
        }
    }

    /**
     * The original border stays on the outside and the decorator space is added inside it, so the
     * text moves inward by the decorator insets.
     */
    protected Border combineBorder(Insets insets, Border originalBorder) {
        return BorderFactory.createCompoundBorder(originalBorder, BorderFactory.createEmptyBorder(insets.top, insets.left,
                insets.bottom, insets.right));
    }

    /**
     * True only when the point lies in the cell but outside the area left after the insets, that
     * is, on the decorator's band. Example: a 100-wide cell at x 0 with right inset 16 in
     * left-to-right gives true at x 90, since the inner area ends at 84.
     */
    protected boolean isInDraggableArea(Point mousePoint, Rectangle cellRect, Insets decoratorInsets) {
        if (mousePoint != null) {
            if (cellRect == null || !cellRect.contains(mousePoint)) {
                return false;
            }

            // With null insets the inner area equals the cell, so the result is false.
            Rectangle rectangle = applyInsets(cellRect, decoratorInsets);
            return !rectangle.contains(mousePoint);
        }
        return false;
    }

    /**
     * A cell-style header styles the component for this cell. Otherwise only the header's
     * orientation is copied onto it.
     */
    protected void layoutDecoratedComponent(Component component, int rowIndex, int columnIndex, Rectangle cellRect) {
        if (tableHeader instanceof CellStyleTableHeader) {
            ((CellStyleTableHeader) tableHeader).applyCellStyle(component, rowIndex, columnIndex, cellRect);
        }
        else {
            component.applyComponentOrientation(tableHeader.getComponentOrientation());
        }
    }

    /**
     * Pairs with layoutDecoratedComponent and is a no-op for plain headers, which only had their
     * orientation set.
     */
    protected void cleanupDecoratedComponent(Component component, int rowIndex, int columnIndex, Rectangle cellRect) {
        if (!(tableHeader instanceof CellStyleTableHeader)) {
            return;
        }

        ((CellStyleTableHeader) tableHeader).restoreCellStyle(component, rowIndex, columnIndex, cellRect);
    }

    /**
     * Hook called with each column's bounds before its cell paints, including the dragged column
     * at its moved position. It does nothing here.
     */
    protected void paintColumn(Graphics g, TableColumn aColumn, Rectangle bounds) {
    }

    /**
     * Walks the columns inside the clip from visual left to visual right, advancing one rectangle
     * by each column's width. The dragged column is skipped in the loop and painted last so it
     * sits on top.
     */
    public void paintHeader(Graphics g, JComponent c) {
        // Publishes this delegate on the header so other code can find the active instance. It is
        // only written when it changes.
        if (tableHeader.getClientProperty("TableHeaderUIDelegate.instance") != this) {
            tableHeader.putClientProperty("TableHeaderUIDelegate.instance", this);
        }
        TableColumnModel cm = tableHeader.getColumnModel();
        if (cm == null) {
            return;
        }

        boolean ltr = tableHeader.getComponentOrientation().isLeftToRight();

        // The clip's first and last pixel columns mark the visible range. In right-to-left
        // orientation they map to the highest and lowest column indices.
        Rectangle clip = g.getClipBounds();
        Point left = clip.getLocation();
        // The last pixel inside the clip. Example: x 0 and width 300 give 299.
        Point right = new Point((clip.x + (clip.width - 1)), clip.y);
        int cMin = (tableHeader instanceof CellStyleTableHeader) ? ((CellStyleTableHeader) tableHeader).getColumnAt(ltr ? left : right) : tableHeader.columnAtPoint(ltr ? left : right);
        int cMax = (tableHeader instanceof CellStyleTableHeader) ? ((CellStyleTableHeader) tableHeader).getColumnAt(ltr ? right : left) : tableHeader.columnAtPoint(ltr ? right : left);
        // -1 means the point hit no column, so painting starts from the first column.
        if (cMin == -1) {
            cMin = 0;
        }
        // If the table does not have enough columns to fill the view we'll get -1.
        // Replace this with the index of the last column.
        if (cMax == -1) {
            cMax = cm.getColumnCount() - 1;
        }

        // Non-null only while a column is being reordered by mouse.
        TableColumn draggedColumn = tableHeader.getDraggedColumn();
        int columnwidth, columnMargin;
        // Starts at the visually leftmost visible column: cMin in left-to-right, cMax in
        // right-to-left.
        Rectangle header = tableHeader.getHeaderRect((ltr ? cMin : cMax));
        Rectangle draggedCellRect = null;

        // Paint the columns from cMin to cMax, except the dragged one
        if (ltr) {
            for (int column = cMin; column <= cMax; column++) {
                // y and height come from each column's own header rectangle, while x comes from
                // the running sum of widths.
                Rectangle r = tableHeader.getHeaderRect(column);
                header.y = r.y;
                header.height = r.height;
                TableColumn aColumn = cm.getColumn(column);
                // The margin is fixed at zero, so each cell is exactly as wide as its column.
                columnMargin = 0;
                columnwidth = aColumn.getWidth() + columnMargin;
                header.width = columnwidth;
                paintColumn(g, aColumn, header);
                // The dragged column's slot is only remembered here and painted later at its
                // shifted position.
                if (aColumn == draggedColumn) {
                    draggedCellRect = (Rectangle) header.clone();
                }
                else {
                    paintHeaderCell(g, header, column, aColumn.getHeaderValue(), false, false, true);
                }
                // Moving x right for the next column keeps the loop correct in both orientations,
                // since the right-to-left loop runs from high to low index.
                header.x += header.width;
            }
        }
        else {
            // Right-to-left: the highest index is visually leftmost, so it is painted first.
            for (int column = cMax; column >= cMin; column--) {
                Rectangle r = tableHeader.getHeaderRect(column);
                header.y = r.y;
                header.height = r.height;
                TableColumn aColumn = cm.getColumn(column);
                columnMargin = 0;
                columnwidth = aColumn.getWidth() + columnMargin;
                header.width = columnwidth;
                paintColumn(g, aColumn, header);
                if (aColumn == draggedColumn) {
                    draggedCellRect = (Rectangle) header.clone();
                }
                else {
                    paintHeaderCell(g, header, column, aColumn.getHeaderValue(), false, false, true);
                }
                header.x += header.width;
            }
        }

        // Paint the moving column.
        if (draggedColumn != null) {
            // A dragged column outside the clip was never reached by the loop, so nothing is
            // painted for it.
            if (draggedCellRect == null) {
                return;
            }

            // The header rectangle is looked up again by current index, because reordering may
            // have moved the column since the press.
            int draggedColumnIndex = getColumnIndex(draggedColumn);
            Rectangle draggedRect = tableHeader.getHeaderRect(draggedColumnIndex);

            // Clear the place of the moving column with the parent's background.
            draggedRect.y = draggedCellRect.y;
            draggedRect.height = draggedCellRect.height;
            // The column's home slot is cleared with the parent's background so it shows as an
            // empty gap under the moving cell.
            g.setColor(tableHeader.getParent().getBackground());
            g.fillRect(draggedRect.x, draggedRect.y, draggedRect.width,
                    draggedRect.height);

            // Shifted by the distance recorded during the drag. That distance can be negative when
            // dragging toward the left.
            draggedRect.x += tableHeader.getDraggedDistance();

            // Fill the background.
            g.setColor(tableHeader.getBackground());
            g.fillRect(draggedRect.x, draggedRect.y, draggedRect.width,
                    draggedRect.height);

            paintColumn(g, draggedColumn, draggedRect);

            paintHeaderCell(g, draggedRect, draggedColumnIndex, draggedColumn.getHeaderValue(), false, false, true);
        }
    }

    /**
     * Takes the largest cached or measured height over all view columns. It stays 0 with no
     * columns, and -1 results never win over the starting 0.
     */
    protected int getMaxRowHeight() {
        int maxHeight = 0;
        TableColumnModel columnModel = tableHeader.getColumnModel();
        for (int column = 0; column < columnModel.getColumnCount(); column++) {
            int returnValue = getColumnPreferredHeight(column);
            maxHeight = Math.max(returnValue, maxHeight);
        }
        return maxHeight;
    }

    /**
     * Widths are summed as long and clamped here so a sum past the int range gives the int maximum
     * instead of wrapping negative.
     */
    private Dimension createHeaderSize(long width) {
        if (width > Integer.MAX_VALUE) {
            width = Integer.MAX_VALUE;
        }
        return new Dimension((int) width, getMaxRowHeight());
    }

    /**
     * Preferred width is the sum of column preferred widths, and height is the tallest column
     * header.
     */
    public Dimension getHeaderPreferredSize(JComponent c) {
        long width = 0;
        Enumeration enumeration = tableHeader.getColumnModel().getColumns();
        while (enumeration.hasMoreElements()) {
            TableColumn aColumn = (TableColumn) enumeration.nextElement();
            width = width + aColumn.getPreferredWidth();
        }
        return createHeaderSize(width);
    }

    /**
     * Clicks only update the pointer position used by decorator painting.
     */
    public void mouseClicked(MouseEvent e) {
        lastMousePoint = e.getPoint();
    }

    /**
     * A resize in progress takes priority. Otherwise a reorder in progress moves the column. Hover
     * is updated in both cases.
     */
    public void mouseDragged(MouseEvent e) {
        lastMousePoint = e.getPoint();
        int mouseX = e.getX();

        TableColumn resizingColumn = tableHeader.getResizingColumn();
        TableColumn draggedColumn = tableHeader.getDraggedColumn();
        boolean ltr = tableHeader.getComponentOrientation().isLeftToRight();
        // The new width is the mouse's distance from the anchor stored by mousePressed, taken
        // toward the trailing side of the column.
        if (resizingColumn != null) {
            int oldWidth = resizingColumn.getWidth();
            int newWidth;
            if (ltr) {
                newWidth = mouseX - dragStartX;
            }
            else {
                // Right-to-left: the anchor lies to the right of the pointer, so the subtraction
                // is reversed.
                newWidth = dragStartX - mouseX;
            }
            resizeColumn(resizingColumn, newWidth);

            // Viewport adjustment only applies when the header sits in a viewport inside a
            // JScrollPane. Any other nesting stops here after the resize.
            Container parent = tableHeader.getParent();
            if (parent == null) {
                return;
            }
            parent = tableHeader.getParent().getParent();
            if (parent == null) {
                return;
            }
            if (!(parent instanceof JScrollPane)) {
                return;
            }
            JTable table = tableHeader.getTable();
            if (table != null) {
                // keep the viewport in step with the resized table
                boolean moved = false;
                // Tables that serve as the main, row-header or row-footer table of a
                // MultiTableScrollPane always get the viewport adjustment.
                Object prop = table.getClientProperty("TableScrollPane.Parent");
                if (prop instanceof MultiTableScrollPane) {
                    MultiTableScrollPane parent1 = (MultiTableScrollPane) prop;
                    if (parent1.getMainTable() == table || parent1.getRowHeaderTable() == table
                            || parent1.getRowFooterTable() == table) {
                        moved = true;
                    }
                }
                // A separate check: the orientation of the scroll pane rather than the header.
                boolean ltrPane = parent.getComponentOrientation().isLeftToRight();

                // Plain scroll panes are adjusted only when both pane and header are
                // right-to-left.
                if ((!ltrPane && !ltr) || moved) {
                    JViewport viewport = ((JScrollPane) parent).getViewport();

                    int viewWidth = viewport.getWidth();
                    int diffWidth = newWidth - oldWidth;
                    // The table is resized at once by the width change so the viewport maths below
                    // uses the new width before layout runs.
                    int newTableWidth = table.getWidth() + diffWidth;
                    Dimension oldTableSize = table.getSize();
                    oldTableSize.width = oldTableSize.width + diffWidth;
                    table.setSize(oldTableSize);

                    // Scrolling only happens when the table is at least as wide as the viewport
                    // and the table does not resize its columns to fit.
                    if (newTableWidth >= viewWidth && table.getAutoResizeMode() == JTable.AUTO_RESIZE_OFF) {
                        Point viewPosition = viewport.getViewPosition();

                        // Scrolls by the width change, kept between 0 and the largest valid
                        // offset. Example: viewport 400, table 600 growing to 620 and view x 150
                        // give min(220, 170) = 170.
                        viewPosition.x = Math.max(0, Math.min(newTableWidth - viewWidth, viewPosition.x + diffWidth));
                        viewport.setViewPosition(viewPosition);
                        // The anchor moves by the same amount so the next drag event measures
                        // width against the scrolled content and does not count the growth twice.
                        dragStartX += diffWidth;
                    }
                }
            }

            updateHoverColumn(e.getPoint());

            return;
        }

        // getColumnIndex returns the current view index, which changes as dragColumn swaps
        // columns.
        if (draggedColumn != null) {
            dragColumn(getColumnIndex(draggedColumn), mouseX);
        }
        updateHoverColumn(e.getPoint());
    }

    /**
     * Swaps the dragged column with its neighbour once the drag passes half of that neighbour's
     * width, then calls itself again so one fast drag can cross several columns. Whatever distance
     * is left over is recorded for painting.
     */
    protected void dragColumn(int draggedColumnIndex, int mouseX) {
        int dragX = mouseX - dragStartX;
        // Zero distance counts as moving right.
        int dragOffset = dragX < 0 ? -1 : 1;

        // In right-to-left, dragging right moves toward lower view indices.
        int dragOrEmulationOffset = tableHeader.getComponentOrientation().isLeftToRight()
                ? dragOffset : -dragOffset;
        int targetIndex = draggedColumnIndex + dragOrEmulationOffset;

        // There is no neighbour past either end of the column model, so the column just follows
        // the mouse.
        if ((0 <= targetIndex) && (targetIndex < tableHeader.getColumnModel().getColumnCount())) {
            TableColumn draggedOverColumn = tableHeader.getColumnModel().getColumn(targetIndex);
            // A neighbour that is not draggable is never swapped with, so the dragged column
            // cannot move past it.
            if (draggedOverColumn != null && isColumnDraggable(draggedOverColumn.getModelIndex())) {
                int draggedOverWidth = draggedOverColumn.getWidth();

                int distance = Math.abs(dragX);
                // Example: neighbour width 80 and drag distance 50 is past 40, so they swap.
                if (distance > draggedOverWidth / 2) {
                    // The anchor advances by the neighbour's width. In the example the remaining
                    // distance becomes 50 - 80 = -30, and the recursive call sees it against the
                    // neighbour now behind the column, which 30 does not pass.
                    dragStartX += dragOffset * draggedOverWidth;
                    tableHeader.setDraggedDistance(dragX - dragOffset * draggedOverWidth);
                    tableHeader.getColumnModel().moveColumn(draggedColumnIndex, targetIndex);
                    dragColumn(targetIndex, mouseX);
                    return;
                }
            }
        }
        // Without a swap, the column is drawn offset from its slot by the current distance.
        moveDraggedColumn(draggedColumnIndex, dragX);
    }

    /**
     * Records the drag distance that paintHeader uses to draw the column away from its slot. A -1
     * index stops before the column model is touched.
     */
    void moveDraggedColumn(int draggedColumnIndex, int dragX) {
        tableHeader.setDraggedDistance(dragX);

        int previousIndex = draggedColumnIndex;
        if (previousIndex == -1) {
            return;
        }

        tableHeader.getColumnModel().moveColumn(previousIndex, draggedColumnIndex);
    }

    /**
     * Hook for subclasses. Here the width goes straight to the column.
     */
    protected void resizeColumn(TableColumn column, int newWidth) {
        column.setWidth(newWidth);
    }

    /**
     * True when there is no header, no table, or no RowFilter in the model chain.
     */
    boolean isColumnDraggable(int modelIndex) {
        if (tableHeader == null) {
            return true;
        }
        JTable table = tableHeader.getTable();
        if (table == null) {
            return true;
        }
        // Finds the RowFilter among the models the table's model wraps, if there is one.
        TableModel tableModel = ModelUtils.getActualModel(table.getModel(), RowFilter.class);
        if (tableModel instanceof RowFilter) {
            int row = ModelUtils.getActualColumnIndex(tableHeader.getTable().getModel(), modelIndex, tableModel);
            // Otherwise, an index that converts to a value outside the filter model's column range
            // gives true. A value inside the range gives the RowFilter's answer for that index.
            return !(row >= 0 && row < tableModel.getColumnCount()) || ((RowFilter) tableModel).acceptRow(row);
        }
        else {
            return true;
        }
    }

    /**
     * Resets drag state, then starts a resize or a reorder from the hit column. A resize zone wins
     * over reordering.
     */
    public void mousePressed(MouseEvent e) {
        if (SwingUtilities.isRightMouseButton(e)) {
            if (tableHeader.getComponentPopupMenu() != null) {
                // make sure the popup menu won't be mixed with the reordering
                tableHeader.setDraggedColumn(null);
            }
        }
        // Every press clears the state of any earlier drag or resize before starting a new one.
        lastMousePoint = e.getPoint();
        tableHeader.setDraggedColumn(null);
        tableHeader.setResizingColumn(null);
        tableHeader.setDraggedDistance(0);

        Point p = e.getPoint();

        TableColumnModel columnModel = tableHeader.getColumnModel();
        // Cell-style headers do their own column hit test, since their layout can differ from the
        // default.
        int index = tableHeader instanceof CellStyleTableHeader ? ((CellStyleTableHeader) tableHeader).getColumnAt(p) : tableHeader.columnAtPoint(p);

        int startX = 0;
        // A press outside all columns starts nothing and leaves dragStartX at 0.
        if (index != -1) {
            TableColumn resizingColumn = getResizeColumnAt(p, index);
            // getResizeColumnAt returns null inside the middle of a cell, so only presses near an
            // edge resize.
            if (isColumnResizable(resizingColumn)) {
                tableHeader.setResizingColumn(resizingColumn);
                // The anchor is where the column's fixed edge would be if the press were exactly
                // on its moving edge.
                startX = tableHeader.getComponentOrientation().isLeftToRight() ? p.x - resizingColumn.getWidth() : p.x + resizingColumn.getWidth();
                onResizeStart(p, resizingColumn);
            }
            else if (tableHeader.getReorderingAllowed()) {
                // For plain headers this is 0, so any press qualifies. For cell-style headers the
                // press y must be at least the value from getFirstRowIndex.
                int mostRowTop = (tableHeader instanceof CellStyleTableHeader) ? ((CellStyleTableHeader) tableHeader).getFirstRowIndex() : 0;
                if (p.y >= mostRowTop) {
                    TableColumn hitColumn = columnModel.getColumn(index);
                    if (isColumnDraggable(hitColumn.getModelIndex())) {
                        tableHeader.setDraggedColumn(hitColumn);
                        startX = p.x;
                    }
                }
            }
        }
        // Written in all cases, so a press that starts nothing leaves 0.
        dragStartX = startX;
    }

    /**
     * Keeps the pointer position current and switches between the resize cursor and the normal
     * cursor.
     */
    public void mouseMoved(MouseEvent e) {
        Point p = e.getPoint();
        lastMousePoint = p;
        int index = tableHeader instanceof CellStyleTableHeader ? ((CellStyleTableHeader) tableHeader).getColumnAt(p) : tableHeader.columnAtPoint(p);
        // Cell-style headers can supply their own normal cursor. Others use the default cursor.
        Cursor cursor = (tableHeader instanceof CellStyleTableHeader) ? ((CellStyleTableHeader) tableHeader).getCustomCursor() : Cursor.getDefaultCursor();
        // Cursors are compared by identity to avoid repeated setCursor calls on every move.
        if (isColumnResizable(getResizeColumnAt(p, index))) {
            if (tableHeader.getCursor() != eResizeCursor) {
                tableHeader.setCursor(eResizeCursor);
            }
        }
        else if (tableHeader.getCursor() != cursor) {
            tableHeader.setCursor(cursor);
        }
        updateHoverColumn(e.getPoint());
    }

    /**
     * Hover is refreshed on every release. Invalidating and repainting happen only when reordering
     * is not allowed, because an early return skips them otherwise.
     */
    public void mouseReleased(MouseEvent e) {
        lastMousePoint = e.getPoint();
        updateHoverColumn(e.getPoint());
        // When reordering is allowed, this handler stops after the hover refresh.
        if (tableHeader.getReorderingAllowed()) {
            return;
        }

        tableHeader.invalidate();
        tableHeader.repaint();
    }

    public void mouseEntered(MouseEvent e) {
        lastMousePoint = e.getPoint();
        updateHoverColumn(e.getPoint());
    }

    /**
     * Clearing the pointer stops decorators from showing a hot band, and -1 clears the rollover
     * column.
     */
    public void mouseExited(MouseEvent e) {
        // Set to null, so isInDraggableArea returns false until the pointer enters again.
        lastMousePoint = null;
        TableHeaderUI ui = tableHeader.getUI();
        if (!(ui instanceof DelegatingTableHeaderUI)) {
            return;
        }
        ((DelegatingTableHeaderUI) tableHeader.getUI()).setRolloverColumn(-1);
    }

    /**
     * Only a DelegatingTableHeaderUI tracks a rollover column. Other UIs are left alone.
     */
    void updateHoverColumn(Point p) {
        // Hover is suppressed with -1 while a column is being dragged.
        int col = tableHeader.getDraggedColumn() == null ? tableHeader.columnAtPoint(p) : -1;
        TableHeaderUI ui = tableHeader.getUI();
        if (!(ui instanceof DelegatingTableHeaderUI)) {
            return;
        }
        ((DelegatingTableHeaderUI) tableHeader.getUI()).setRolloverColumn(col);
    }

    /**
     * A column resizes only when it exists, the header allows resizing, and the column itself
     * allows it.
     */
    private boolean isColumnResizable(TableColumn resizingColumn) {
        return resizingColumn != null && tableHeader.getResizingAllowed() && resizingColumn.getResizable();
    }

    /**
     * Decides which column's trailing edge lies under the pointer. Returns null in the middle of a
     * cell, before the first column, or past the column count.
     */
    public TableColumn getResizeColumnAt(Point p, int index) {
        // -1 is let through, so a point outside every column can still reach the edge test.
        if (index < -1 || index >= tableHeader.getColumnModel().getColumnCount()) {
            return null;
        }
        // Shrinking the cell by 3 pixels on each side leaves a 3-pixel resize band at both edges.
        Rectangle headerRect = tableHeader.getHeaderRect(index);
        headerRect.grow(-3, 0);
        if (headerRect.contains(p)) {
            return null;
        }

        // Example: a column from x 100 that is 100 wide shrinks to x 103 width 94, so the midpoint
        // is 150. A point at 101 lies left of it.
        int midPoint = headerRect.x + headerRect.width / 2;
        boolean ltr = tableHeader.getComponentOrientation().isLeftToRight();

        // In left-to-right, the left edge belongs to the previous column and the right edge to
        // this one. Right-to-left swaps this. In the example, column 2 at x 101 resizes column 1.
        int columnIndex = (ltr ? (p.x < midPoint ? index - 1 : index)
                : (p.x < midPoint ? index : index - 1));

        // The leading edge of the first column has no column before it, so nothing resizes there.
        if (columnIndex < 0) {
            return null;
        }
        else if (columnIndex < tableHeader.getColumnModel().getColumnCount()) {
            return tableHeader.getColumnModel().getColumn(columnIndex);
        }
        return null;
    }

    /**
     * Hook called once a resize starts. It does nothing here.
     */
    protected void onResizeStart(Point p, TableColumn resizingColumn) {

    }

    /**
     * False before the labels are first built, and false when every column paints its own renderer
     * text.
     */
    public boolean hasCellDecorators() {
        if (columnLabels == null) {
            return false;
        }
        for (StyledLabel columnTooltipLabel : columnLabels) {
            if (columnTooltipLabel != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds one slot per model column. A slot gets a StyledLabel when HeaderStyleModel asks for
     * wrapping, or when the label built from the column name reports different text. Without a
     * table or model the array is empty, so callers fall back to plain painting.
     */
    private void rebuildColumnLabels() {
        columnLabels = null;
        if (tableHeader.getTable() != null) {
            TableModel tableModel = tableHeader.getTable().getModel();
            if (tableModel == null) {
                // An empty array rather than null, so paintHeaderCell and getPreferredWidth do not
                // rebuild again on every call.
                columnLabels = new StyledLabel[0];
                return;
            }
            tableModel = tableHeader.getTable().getModel();

            // The wrapping settings come from a HeaderStyleModel found in the table's model chain.
            // There may be none.
            HeaderStyleModel columnTooltipsProvider = (HeaderStyleModel) ModelUtils.getActualModel(tableModel, HeaderStyleModel.class);

            int columnCount = tableModel.getColumnCount();
            columnLabels = new StyledLabel[columnCount];
            for (int i = 0; i < columnCount; i++) {
                String columnName = tableModel.getColumnName(i);
                // A null column name leaves the slot null.
                if (columnName != null) {
                    StyledLabel colFilter = StyledLabelBuilder.createStyledLabel(columnName);
                    boolean sameText = false;
                    if (columnTooltipsProvider != null) {
                        // Each of the four settings turns on line wrapping when it is 1 or more.
                        // It is copied only when the built label has no positive value of its own.
                        int tooltipMode = columnTooltipsProvider.getRows(i);
                        if (tooltipMode >= 1) {
                            sameText = true;
                            colFilter.setLineWrap(true);
                            if (colFilter.getRows() <= 0) {
                                colFilter.setRows(columnTooltipsProvider.getRows(i));
                            }
                        }
                        tooltipMode = columnTooltipsProvider.getMaxRows(i);
                        if (tooltipMode >= 1) {
                            sameText = true;
                            colFilter.setLineWrap(true);
                            if (colFilter.getMaxRows() <= 0) {
                                colFilter.setMaxRows(columnTooltipsProvider.getMaxRows(i));
                            }
                        }
                        tooltipMode = columnTooltipsProvider.getMinRows(i);
                        if (tooltipMode >= 1) {
                            sameText = true;
                            colFilter.setLineWrap(true);
                            if (colFilter.getMinRows() <= 0) {
                                colFilter.setMinRows(columnTooltipsProvider.getMinRows(i));
                            }
                        }
                        tooltipMode = columnTooltipsProvider.getPreferredWidth(i);
                        if (tooltipMode >= 1) {
                            sameText = true;
                            colFilter.setLineWrap(true);
                            if (colFilter.getPreferredWidth() <= 0) {
                                colFilter.setPreferredWidth(columnTooltipsProvider.getPreferredWidth(i));
                            }
                        }
                    }
                    // Any wrapping setting keeps the label even when its text equals the column
                    // name.
                    if (sameText) {
                        columnLabels[i] = colFilter;
                    }
                    else {
                        // Without wrapping, the label is kept only when it changed the name's
                        // text.
                        sameText = JideSwingUtilities.equals(columnName, colFilter.getText());
                        if (!sameText) {
                            columnLabels[i] = colFilter;
                        }
                    }
                }
            }
        }
        else {
            columnLabels = new StyledLabel[0];
            return;
        }
    }

    /**
     * Reacts only to a null event or the header-row, all-columns update that
     * AbstractTableModel.fireTableStructureChanged sends. Row data changes leave the caches alone.
     */
    public void tableChanged(TableModelEvent e) {
        if (e == null || (e.getFirstRow() == TableModelEvent.HEADER_ROW && e.getColumn() == TableModelEvent.ALL_COLUMNS
                && e.getType() == TableModelEvent.UPDATE)) {
            invalidateHeader(true);
        }
    }

    /**
     * Adding or removing a column resets every cached height but keeps the labels.
     */
    public void columnAdded(TableColumnModelEvent e) {
        invalidateHeaderCache(true, false);
    }

    public void columnRemoved(TableColumnModelEvent e) {
        invalidateHeaderCache(true, false);
    }

    public void columnMoved(TableColumnModelEvent e) {
    }

    /**
     * Column width changes arrive here. Only heights of labelled columns are reset, because
     * getColumnPreferredHeight measures those against the column width.
     */
    public void columnMarginChanged(ChangeEvent e) {
        invalidateHeaderCache(true, true);
    }

    public void columnSelectionChanged(ListSelectionEvent e) {
    }

    /**
     * Moves the listener registrations when the header's table, the table's model or the header's
     * column model is replaced. Removing before adding keeps a single registration on repeated
     * events.
     */
    public void propertyChange(PropertyChangeEvent e) {
        if ("table".equals(e.getPropertyName())) {
            // uninstall the listener on the old table
            Object t = e.getOldValue();
            // The old table and its model stop notifying this delegate.
            if (t instanceof JTable) {
                ((JTable) t).removePropertyChangeListener("model", this);
                if (((JTable) t).getModel() != null) {
                    ((JTable) t).getModel().removeTableModelListener(this);
                }
            }
            // Remove-then-add on the new table guards against registering twice when the same
            // table is set again.
            t = e.getNewValue();
            if (t instanceof JTable) {
                ((JTable) t).removePropertyChangeListener("model", this);
                ((JTable) t).addPropertyChangeListener("model", this);
                if (((JTable) t).getModel() != null) {
                    ((JTable) t).getModel().removeTableModelListener(this);
                    ((JTable) t).getModel().addTableModelListener(this);
                }
                // Any table change, including to null, drops labels and heights and tells sibling
                // tables.
                invalidateHeader(true);
            }
            else {
                invalidateHeader(true);
            }
        }
        else if ("font".equals(e.getPropertyName())) {
            // Font changes affect heights only, so labels are kept.
            invalidateHeaderCache(true, false);
        }
        else if ("model".equals(e.getPropertyName())) {
            // The model swap is handled the same way as the table swap, with all caches reset.
            Object t = e.getOldValue();
            if (t instanceof TableModel) {
                ((TableModel) t).removeTableModelListener(this);
            }
            t = e.getNewValue();
            if (t instanceof TableModel) {
                ((TableModel) t).removeTableModelListener(this);
                ((TableModel) t).addTableModelListener(this);
            }
            invalidateHeader(true);
        }
        else if ("columnModel".equals(e.getPropertyName())) {
            // A column model swap only moves the registration and does not invalidate.
            Object t = e.getOldValue();
            if (t instanceof TableColumnModel) {
                ((TableColumnModel) t).removeColumnModelListener(this);
            }
            // A null new column model leaves nothing registered.
            t = e.getNewValue();
            if (!(t instanceof TableColumnModel)) {
                return;
            }
            ((TableColumnModel) t).removeColumnModelListener(this);
            ((TableColumnModel) t).addColumnModelListener(this);
        }
    }

    /**
     * The next paint or measurement rebuilds the labels from the current model.
     */
    void resetColumnLabels() {
        columnLabels = null;
    }

    /**
     * The second flag chooses between resetting every height and resetting only labelled ones. The
     * first flag also passes the reset on to the other tables of a MultiTableScrollPane.
     */
    void invalidateHeaderCache(boolean invalidate, boolean propertyChanges) {
        // Nothing happens to heights before they are first measured.
        if (preferredHeights != null) {
            // A full reset is used unless a partial one is asked for and the label and height
            // arrays line up one to one.
            if (!propertyChanges || columnLabels == null || columnLabels.length != preferredHeights.length) {
                // The array is reallocated to the model's current column count when possible, so
                // added or removed columns get matching slots.
                if (tableHeader != null && tableHeader.getTable() != null && tableHeader.getTable().getModel() != null) {
                    preferredHeights = new int[tableHeader.getTable().getModel().getColumnCount()];
                }
                Arrays.fill(preferredHeights, -1);
            }
            else {
                // Partial reset: unlabelled columns keep their heights, since only label height
                // depends on width.
                for (int i = 0; i < columnLabels.length; i++) {
                    if (columnLabels[i] != null) {
                        preferredHeights[i] = -1;
                    }
                }
            }
        }

        // The sibling notice is skipped when not asked for, which also stops the siblings from
        // notifying back.
        if (!invalidate || tableHeader == null) {
            return;
        }
        if (tableHeader.getTable() == null) {
            return;
        }
        // Only MultiTableScrollPane parents link tables together.
        Object parent = tableHeader.getTable().getClientProperty("TableScrollPane.Parent");
        if (parent instanceof MultiTableScrollPane) {
            parent = tableHeader.getTable().getClientProperty("TableScrollPane.Parent");
            JTable[] tables = ((MultiTableScrollPane) parent).getAllTables();
            for (JTable table : tables) {
                // Empty sibling tables and those without a header are skipped.
                if (table != tableHeader.getTable() && table != null && table.getTableHeader() != null && table.getColumnCount() > 0) {
                    boolean isExpandableTableHeader = (table.getTableHeader().getUI() instanceof DelegatingTableHeaderUI);
                    if (isExpandableTableHeader) {
                        TableHeaderUIDelegate delegate = ((DelegatingTableHeaderUI) table.getTableHeader().getUI()).getDelegate();
                        // Siblings get a partial reset with no further notices. Example: resizing
                        // one table's column clears labelled heights in the other tables of that
                        // pane.
                        if (delegate instanceof TableHeaderDelegate) {
                            ((TableHeaderDelegate) delegate).invalidateHeaderCache(false, true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Drops the labels and every cached height. The flag decides whether sibling tables are told.
     */
    public void invalidateHeader(boolean fromTableChanged) {
        resetColumnLabels();
        invalidateHeaderCache(fromTableChanged, false);
    }

    /**
     * Returns the cached height for a view column, or measures it once: the renderer's preferred
     * height, or for labelled JLabel columns the label's height at the column's width plus
     * vertical insets. Returns -1 without a table or renderer.
     */
    public int getColumnPreferredHeight(int column) {
        JTable table = tableHeader.getTable();
        if (table == null) {
            return -1;
        }
        table = tableHeader.getTable();
        // The cache is indexed by model column, so the view index is converted first.
        int columnIndex = table.convertColumnIndexToModel(column);
        // The cache is allocated, or replaced with one matching the model's column count, filled
        // with -1.
        if (preferredHeights == null || columnIndex >= preferredHeights.length) {
            preferredHeights = new int[tableHeader.getTable().getModel().getColumnCount()];
            Arrays.fill(preferredHeights, -1);
        }
        // Still out of range only when the model has fewer columns than the converted index.
        if (columnIndex < preferredHeights.length) {
            // A negative model index gives -1.
            if (columnIndex < 0) {
                return -1;
            }
            // A value of 0 or more is a cached result. -1 means it still has to be measured.
            if (preferredHeights[columnIndex] >= 0) {
                return preferredHeights[columnIndex];
            }

            // The renderer is asked with the view column, while the result is stored under the
            // model column.
            TableColumn aColumn = tableHeader.getColumnModel().getColumn(column);
            // Labels are rebuilt lazily, with the same condition that paintHeaderCell uses.
            if (columnLabels == null || (column >= columnLabels.length)) {
                rebuildColumnLabels();
            }
            TableCellRenderer tableCellRenderer = getColumnRenderer(aColumn);
            if (tableCellRenderer == null) {
                return -1;
            }
            // Unselected and unfocused, so the measurement does not depend on interaction state.
            Component component = tableCellRenderer.getTableCellRendererComponent(tableHeader.getTable(),
                    aColumn.getHeaderValue(), false, false, 0, column);
            Dimension dimension = component.getPreferredSize();
            // Columns without a label, or with non-JLabel renderers, keep the renderer's own
            // preferred size.
            if (columnLabels != null && columnIndex < columnLabels.length && column >= 0) {
                StyledLabel label = columnLabels[aColumn.getModelIndex()];
                if (label != null) {
                    if (component instanceof JLabel) {
                        // The label wraps within the column's width minus the renderer's
                        // horizontal insets. Example: width 100 and insets 2, 4, 2, 4 give 92.
                        int preferredWidth = aColumn.getWidth();
                        Insets originalInsets = null;
                        Border border = ((JComponent) component).getBorder();
                        if (border != null) {
                            originalInsets = border.getBorderInsets(component);
                        }
                        else {
                            // Without a border, the look and feel's default header insets are used
                            // when defined.
                            originalInsets = UIManager.getInsets("TableHeader.DefaultRendererInsets");
                        }
                        if (originalInsets != null) {
                            preferredWidth -= (originalInsets.left + originalInsets.right);
                        }
                        // The label's preferred width is borrowed for this measurement and
                        // restored in finally, as in paintHeaderCell.
                        int savedBorderCropState = label.getPreferredWidth();
                        try {
                            copyRendererStyle(component, label);
                            label.setPreferredWidth(preferredWidth);
                            // Zero height lets the label work out its preferred height from the
                            // given width alone.
                            label.setSize(new Dimension(preferredWidth, 0));
                            dimension = label.getPreferredSize();
                        }
                        finally {
                            label.setPreferredWidth(savedBorderCropState);
                        }
                        // Vertical insets are added back. Example: label height 30 with top and
                        // bottom 2 gives 34.
                        if (originalInsets != null) {
                            dimension.height += originalInsets.top + originalInsets.bottom;
                        }
                    }
                }
            }
            // Cached even when the height is zero, so later calls return at once.
            preferredHeights[columnIndex] = dimension.height;
            return dimension.height;
        }

        return -1;
    }

    /**
     * Returns the width a column's header needs: label or renderer preferred width, plus the left
     * and right insets of each decorator. When no label array can be built, the column's own
     * preferred width is used.
     */
    @Override
    public int getPreferredWidth(int column) {
        Dimension dimension = new Dimension();
        // Decorators see an unpressed, unselected cell while being measured. The finally block
        // clears this on every return.
        tableHeader.putClientProperty("TableHeaderUIDelegate.cellDecoratorProperties", new Object[]{false, false});

        try {
            TableColumn aColumn = tableHeader.getColumnModel().getColumn(column);
            // The same lazy rebuild as in painting, so a model that grew gets fresh slots.
            if (columnLabels == null || (aColumn.getModelIndex() >= columnLabels.length)) {
                rebuildColumnLabels();
            }

            // These checks let columns outside the label array keep their configured preferred
            // width.
            if (columnLabels == null) {
                return aColumn.getPreferredWidth();
            }
            if (aColumn.getModelIndex() >= columnLabels.length) {
                return aColumn.getPreferredWidth();
            }

            // Configure the component with parameters and styles from the JTableHeader and TableColumn.
            TableCellRenderer tableCellRenderer = getColumnRenderer(aColumn);
            // Measured as an unselected, unfocused cell, as in getColumnPreferredHeight.
            Component component = tableCellRenderer.getTableCellRendererComponent(tableHeader.getTable(),
                    aColumn.getHeaderValue(), false, false, 0, column);

            // The cell style is applied with an empty rectangle so fonts or icons it sets are
            // counted. cleanupDecoratedComponent undoes it after measuring.
            layoutDecoratedComponent(component, 0, column, new Rectangle());

            // Indexed by model column, which the checks above kept in range.
            StyledLabel label = columnLabels[aColumn.getModelIndex()];

            if (label != null) {
                if (component instanceof JLabel) {
                    // Uses the label's own preferred width, without the per-cell width override
                    // used when painting and measuring height, then adds the horizontal border
                    // insets.
                    dimension = label.getPreferredSize();

                    Insets originalInsets = null;
                    Border border = ((JComponent) component).getBorder();
                    if (border != null) {
                        originalInsets = border.getBorderInsets(component);
                    }
                    else {
                        // The same default header insets as in getColumnPreferredHeight.
                        originalInsets = UIManager.getInsets("TableHeader.DefaultRendererInsets");
                    }

                    if (originalInsets != null) {
                        dimension.width += (originalInsets.left + originalInsets.right);
                    }
                }
                else {
                    // A non-JLabel renderer cannot hand its text to the label, so it is measured
                    // as it is.
                    dimension = component.getPreferredSize();
                }
            }
            else {
                dimension = component.getPreferredSize();
            }

            // Undoes the style applied before measuring, leaving the shared renderer as it was.
            cleanupDecoratedComponent(component, 0, column, new Rectangle());

            // Example: content 60 wide and one decorator with right inset 16 give 76.
            int totalPreferredWidth = dimension.width;
            // add the preferred extra space from each cell decorator
            Rectangle cellRect = new Rectangle(0, 0, dimension.width, dimension.height);
            // Only cell-style headers have decorators. Plain headers return the content width
            // unchanged.
            if ((tableHeader instanceof CellStyleTableHeader)) {
                for (HeaderRendererBorder decorator : ((CellStyleTableHeader) tableHeader).getCellStyles()) {
                    if (decorator == null) {
                        continue;
                    }
                    // Filter decorators read which column is being measured from this property. It
                    // is set before, and cleared after, each of their insets calls.
                    if (decorator instanceof FilterHeaderRendererBorder) {
                        tableHeader.putClientProperty("TableHeaderUIDelegate.filterCellDecoratorProperties",
                                new int[]{column, column});
                    }
                    try {
                        // Asked with a null Graphics and a rectangle of the measured content size,
                        // since no painting happens here.
                        Insets insets = decorator.getHeaderInsets(null, tableHeader, column, cellRect);
                        if (insets != null) {
                            totalPreferredWidth += (insets.left + insets.right);
                        }
                    } finally {
                        // Cleared in finally, so a failing decorator does not leave the column
                        // marker behind for later calls.
                        tableHeader.putClientProperty("TableHeaderUIDelegate.filterCellDecoratorProperties", null);
                    }
                }
            }

            // Vertical insets are ignored, since only width is returned.
            return totalPreferredWidth;
        }
        finally {
            // Cleared on every path, including the early returns that give the column's preferred
            // width.
            tableHeader.putClientProperty("TableHeaderUIDelegate.cellDecoratorProperties", null);
        }
    }
}
