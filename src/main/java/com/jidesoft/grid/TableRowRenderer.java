/*
 * Paints one table row as a single component instead of as separate cells. paint first calls
 * paintCellBackground, which fills a 16-pixel margin column in the margin color and the rest of
 * the row in the normal or selection background. It then draws the expand/collapse icon, indented
 * 16 pixels per tree level, and the table's margin renderer if there is one. The row content
 * follows, either through a renderer component or as a string that is cut short with dots when too
 * wide. A focus border comes last. Every horizontal position is mirrored for right-to-left tables.
 */
package com.jidesoft.grid;

import com.jidesoft.icons.IconsFactory;
import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * Rendering row level information including row focus, row selection etc.
 */
public class TableRowRenderer extends TreeTableCellRenderer {

    /**
     * Margin color override; while null, getLeftMargin2 uses the table's margin background or,
     * failing that, its grid color.
     */
    private Color _marginColor = null;
    /**
     * When true, a 16-pixel margin column is painted in the margin color, and the focus border of
     * a plain row leaves that column out.
     */
    private boolean _showFocus = true;
    /**
     * Bold copy of the table font, used for category rows; if it is null, category text keeps the
     * font it already has.
     */
    private Font _boldFont;

    public TableRowRenderer(JTable table) {
        super(table);
    }

    @Override
    protected void initDefaults() {
        super.initDefaults();

        // Without a table there is no font to derive from, so _boldFont stays null; the paint code
        // checks for that.
        if (table == null) {
            return;
        }
        _boldFont = table.getFont().deriveFont(Font.BOLD);
    }

    @Override
    public void paint(Graphics g) {
        // The background goes first so that the icon, the content and the border paint over it.
        paintCellBackground(g);

        boolean leftToRight = table.getComponentOrientation().isLeftToRight();
        boolean isCategoryRow = table instanceof CategoryAwareTable && ((CategoryAwareTable) table).isCategorized();

        // Tables that are not categorized keep a 16-pixel margin column before the content;
        // categorized tables start the content right after the indent.
        int leftMargin = isCategoryRow ? 0 : 16;

        // Each tree level adds 16 pixels, plus 1; level 2 gives indent 33, so with the margin the
        // content starts at x = 49.
        int indent = treeNode.getLevel() * 16 + 1;

        int legYPosition = -1;
        if (table instanceof TreeTableSupport) {
            legYPosition = ((TreeTableSupport) table).getHorizontalLegPosition(getHeight());
        }
        else if (table instanceof TreeTable) {
            legYPosition = ((TreeTable) table).getHorizontalLegPosition(getHeight());
        }
        // -1 means the table gave no leg position, so the icon is centered vertically; a row 20
        // pixels high gives 10.
        if (legYPosition == -1) {
            legYPosition = getHeight() / 2;
        }

        // The handle icon is drawn only when isExpandable2 accepts the table, the table is not
        // categorized and the row has children to show.
        boolean hasHandler = isExpandable2(table) && !isCategoryRow;

        boolean hasChildren = (this.treeNode instanceof ExpandableRow) && ((ExpandableRow) this.treeNode).hasChildren();
        if (hasChildren && this.treeNode instanceof GroupRow) {
            // a group row only counts the children that are visible
            hasChildren = ((GroupRow) this.treeNode).hasVisibleChildren();
        }

        Icon icon = getRowIcon(treeNode);
        if (hasHandler && hasChildren) {
            if (icon != null) {
                Rectangle rect = new Rectangle();
                // Centers the icon in a 16-pixel slot after the indent: indent 1 and icon width 9
                // give x1 = 1 + 3 = 4; right-to-left at width 200 gives 200 - 1 - 9 - 3 = 187.
                int x1 = leftToRight ? indent + ((16 - (icon.getIconWidth())) / 2) : getWidth() - indent - icon.getIconWidth() - ((16 - (icon.getIconWidth())) / 2);
                // Java's remainder keeps the sign of the dividend, so a height of 20 gives -21 % 2
                // = -1 and a height of 21 gives 0; on even heights the icon moves up one pixel.
                int y1 = (-(getHeight() + 1) % 2);
                rect.x = x1;
                rect.y = legYPosition - (icon.getIconHeight() / 2) + y1;
                rect.width = icon.getIconWidth();
                rect.height = icon.getIconHeight();
                icon.paintIcon(this, g, rect.x, rect.y);
            }
        }

        if (table instanceof CategoryAwareTable) {
            TableCellRenderer renderer = ((CategoryAwareTable) table).getMarginRenderer();
            if (renderer != null) {
                // Row and column are -1 because the margin renderer serves the whole row; its
                // component fills the 16 pixels at x = 0 whatever the orientation.
                Component rendererComponent = renderer.getTableCellRendererComponent(table, treeNode, isSelected(), hasFocus(), -1, -1);
                if (rendererComponent != null) {
                    paintComponent(g, rendererComponent, table, 0, 0, 16, getHeight(), true);
                }
            }
        }

        Rectangle rendererBounds;
        // In right-to-left mode the bounds start at 0 with the same width, so the content ends x
        // pixels before the right edge.
        int x = indent + leftMargin + 0;
        int width = getWidth() - x;
        if (leftToRight) {
            rendererBounds = new Rectangle(x, 0, width, getHeight());
        }
        else {
            rendererBounds = new Rectangle(0, 0, width, getHeight());
        }
        if (rendererComponent != null) {
            rendererComponent.applyComponentOrientation(table.getComponentOrientation());
            // Category rows get the bold font and the disabled foreground, unless the table asks
            // to use its own renderer for category rows.
            if (value != null && value.isCategory() && !(table instanceof CategoryAwareTable && ((CategoryAwareTable) table).isUseTableRendererForCategoryRow())) {
                if (_boldFont != null) {
                    rendererComponent.setFont(_boldFont);
                }
                if (isSelected()) {
                    if (!value.isCategory()) {
                        rendererComponent.setForeground(table.getSelectionForeground());
                    }
                    else {
                        rendererComponent.setForeground(((TreeTable2) table).getDisabledForeground());
                    }
                }
                else {
                    rendererComponent.setForeground(((TreeTable2) table).getDisabledForeground());
                }
            }
            paintComponent(g, rendererComponent, table, rendererBounds.x, rendererBounds.y, rendererBounds.width, rendererBounds.height, true);
        }
        else {
            if (value != null && value.isCategory()) {
                if (_boldFont != null) {
                    g.setFont(_boldFont);
                }
                if (isSelected() && !value.isCategory()) {
                    g.setColor(table.getSelectionForeground());
                }
                else {
                    g.setColor(((TreeTable2) table).getDisabledForeground());
                }
            }
            else {
                g.setFont(table.getFont());
                if (isSelected() && value != null && !value.isCategory()) {
                    g.setColor(table.getSelectionForeground());
                }
                else if (value == null) {
                    g.setColor(((TreeTable2) table).getDisabledForeground());
                }
                else if (value.isEnabled()) {
                    g.setColor(table.getForeground());
                }
                else {
                    g.setColor(((TreeTable2) table).getDisabledForeground());
                }
            }
            if (!table.isEnabled()) {
                g.setColor(((TreeTable2) table).getDisabledForeground());
            }
            FontMetrics fm = g.getFontMetrics();
            // Centers the line height in the row and adds one pixel: height 20, ascent 12 and line
            // height 16 give a baseline of 12 + 2 + 1 = 15.
            int y = fm.getAscent() + (getHeight() - fm.getHeight()) / 2 + 1;
            // Null shows as empty text; a non-simple value shows its toString; a simple value
            // shows its focused text while focused and its plain text otherwise.
            String vStr = value == null ? "" : !isSimpleValue(value) ? value.toString() : isFocused() ? value.getFocusedText() : value.getText();

            int stringWidth = SwingUtilities.computeStringWidth(fm, vStr);
            // Starts from the width of the dots and adds one character at a time; the character
            // that overflows is dropped. With width 50, dots 9 and characters 7 wide, the sixth
            // character reaches 51, so five characters plus the dots (44) remain.
            if (stringWidth > width) {
                String dots = "...";
                int i;
                int dotWidth = SwingUtilities.computeStringWidth(fm, dots);
                for (i = 0; i < vStr.length(); i++) {
                    dotWidth += fm.charWidth(vStr.charAt(i));
                    if (dotWidth > width) {
                        break;
                    }
                }
                vStr = vStr.substring(0, i) + dots;
                stringWidth = SwingUtilities.computeStringWidth(fm, vStr);
            }

            if (leftToRight) {
                JideSwingUtilities.drawString(table, g, vStr, x, y);
            }
            else {
                // Right-to-left text is right-aligned and keeps the same x inset from the right
                // edge.
                JideSwingUtilities.drawString(table, g, vStr, getWidth() - x - stringWidth, y);
            }
        }

        // Only a focused row gets a border.
        if (!isFocused()) {
            return;
        }
        Border border = getCellBorder();
        // The cell border is used first. A selected row then falls back to the selected-focus
        // border and takes the selection background, and every other case uses the plain focus
        // border.
        if (border == null && isSelected()) {
            border = UIDefaultsLookup.getBorder("Table.focusSelectedCellHighlightBorder");
            setBackground(table.getSelectionBackground());
        }
        if (border == null) {
            border = UIDefaultsLookup.getBorder("Table.focusCellHighlightBorder");
        }
        try {
            if (border != null) {
                if (value != null && value.isCategory()) {
                    border.paintBorder(this, g, rendererBounds.x, rendererBounds.y, rendererBounds.width, rendererBounds.height);
                }
                else if (isShowFocus() && !isCategoryRow) {
                    // Leaves out the margin column: it starts at 16 in left-to-right mode, and in
                    // right-to-left mode it starts at 0 and stops 16 pixels short of the right
                    // edge.
                    border.paintBorder(this, g, leftToRight ? 16 : 0, 0, getWidth() - 16, getHeight());
                }
                else {
                    border.paintBorder(this, g, 0, 0, getWidth(), getHeight());
                }
            }
        }
        catch (Exception ignored) {
        }
        // Clears the selection background set above so that it does not carry over to the next
        // time this renderer paints.
        setBackground(null);
    }

    /**
     * Gets the icon that shows the expansion state of the row. Collapsed rows that cannot be expanded get a gray version of the icon.
     *
     * @param value the row.
     * @return the icon, or null if the row is not an expandable category row.
     */
    protected Icon getRowIcon(GridRow value) {
        // Picks one of four table icons by expanded state and category flag, and grays it out when
        // the row cannot be expanded.
        Icon icon = null;
        if (!(value instanceof ExpandableRow)) {
            return icon;
        }
        if (!(value instanceof CategoryRow)) {
            return icon;
        }
        if (((ExpandableRow) value).isExpanded()) {
            if (((CategoryRow) value).isCategory()) {
                icon = ((TreeTable2) table).getCategoryExpandedIcon();
            }
            else {
                icon = ((TreeTable2) table).getExpandedIcon();
            }
        }
        else if (((CategoryRow) value).isCategory()) {
            icon = ((TreeTable2) table).getCategoryCollapsedIcon();
        }
        else {
            icon = ((TreeTable2) table).getCollapsedIcon();
        }
        if (!((ExpandableRow) value).isExpandable()) {
            icon = IconsFactory.createGrayImage(this, icon);
        }

        return icon;
    }

    protected boolean isSimpleValue(GridValue value) {
        boolean simpleValue;
        // A value counts as simple unless the argument is a GridProperty and the renderer's own
        // value holds a non-null property value.
        simpleValue = !(value instanceof GridProperty) || ((GridProperty) this.value).getValue() == null;
        return simpleValue;
    }

    @Override
    protected void paintCellBackground(Graphics g) {
        boolean leftToRight = table.getComponentOrientation().isLeftToRight();
        boolean isCategoryRow = table instanceof CategoryAwareTable && ((CategoryAwareTable) table).isCategorized();

        if (value != null && value.isCategory()) {
            if (isSelected() && !value.isCategory()) {
                Color selectionBackground = table.getSelectionBackground();
                if (isShowFocus() && isSimpleValue(value) && !isCategoryRow) {
                    if (leftToRight) {
                        g.setColor(getLeftMargin2());
                        g.fillRect(0, 0, 16, getHeight());
                        g.setColor(selectionBackground);
                        g.fillRect(16, 0, getWidth() - 16, getHeight());
                    }
                    else {
                        g.setColor(getLeftMargin2());
                        g.fillRect(getWidth() - 16, 0, 16, getHeight());
                        g.setColor(selectionBackground);
                        g.fillRect(0, 0, getWidth() - 16, getHeight());
                    }
                }
                else {
                    g.setColor(selectionBackground);
                    g.fillRect(0, 0, getWidth(), getHeight());
                }
                return;
            }
            // Category rows are filled entirely with the margin color while showFocus is on, and
            // are otherwise left unpainted.
            if (isShowFocus()) {
                g.setColor(getLeftMargin2());
                g.fillRect(0, 0, getWidth(), getHeight());
            }
            return;
        }
        // Plain rows get the margin strip on the left, or on the right in right-to-left mode.
        if (isShowFocus() && !isCategoryRow) {
            g.setColor(getLeftMargin2());
            if (leftToRight) {
                g.fillRect(0, 0, 16, getHeight());
            }
            else {
                g.fillRect(getWidth() - 16, 0, 16, getHeight());
            }
        }
        // The rest of the background is painted only when shouldPaintBorder allows it.
        if (!shouldPaintBorder()) {
            return;
        }

        Color background = (isSelected()) ? table.getSelectionBackground() : getBackground();

        g.setColor(background);
        // With the margin column shown on a table that is not categorized, the fill covers
        // everything except that column.
        if (isShowFocus()) {
            if ((!isCategoryRow)) {
                if (leftToRight) {
                    g.fillRect(16, 0, getWidth() - 16, getHeight());
                }
                else {
                    g.fillRect(0, 0, getWidth() - 16, getHeight());
                }
                return;
            }
        }
        // Otherwise the fill covers the whole row except the last pixel column.
        g.fillRect(0, 0, getWidth() - 1, getHeight());
    }

    public Color getLeftMargin2() {
        // Order of choice: the explicit margin color, then the TreeTable2 margin background, then
        // the table's grid color.
        return (_marginColor == null) ? (table instanceof TreeTable2 ? ((TreeTable2) table).getMarginBackground() : table.getGridColor()) : _marginColor;
    }

    public boolean isShowFocus() {
        return _showFocus;
    }

    public void setShowFocus(boolean showFocus) {
        _showFocus = showFocus;
    }
}
