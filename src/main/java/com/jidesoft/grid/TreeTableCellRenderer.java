/*
 * Paints one tree-column cell of a table: indentation for the row's level, the cell content or the
 * value's text, and optionally tree connector lines and an expand/collapse icon. paint fills the
 * background, draws the content with a helper that returns the content rectangle, and paints the
 * focus border. For a TreeTable it then draws lines and icon only when the client property
 * "TreeTable.paintTreeLineOnTreeTable" is Boolean.FALSE; for other tables it always does. Line and
 * icon x positions come from the row level times the indent, plus or minus half of e(). TreeTable
 * settings are copied into fields on every paint, so the row, selection and focus must be set
 * before painting.
 */
package com.jidesoft.grid;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import javax.swing.plaf.synth.SynthIcon;

/**
 * Renders the tree column cell of a TreeTable: the cell content together with the expand/collapse icon and the tree
 * lines.
 */
public class TreeTableCellRenderer extends bF {
    /**
     * Set together with c by b(cZ); when null the text branch paints an empty string in the
     * disabled color.
     */
    protected cZ b;
    /**
     * Row being painted; its level gives the x offset and its parent chain decides which ancestor
     * lines are drawn.
     */
    protected fA c;
    /**
     * Table given to the constructor; TreeTable-only settings are read from it only when it is a
     * TreeTable.
     */
    protected JTable d;
    /**
     * Copied from isShowTreeLines on each paint; when false no connector lines are drawn.
     */
    protected boolean e;
    /**
     * Copied from getShowsRootHandles; when true every line column and icon shifts right by half
     * of e(), and level-0 rows get icons and lines.
     */
    protected boolean f;
    /**
     * Copied from isRespectRenderPreferredHeight; when true the content is clamped to its
     * preferred height and centered on the leg position.
     */
    protected boolean g;
    /**
     * Copied from isShowLeafNodeTreeLines; when true every row gets a horizontal leg.
     */
    protected boolean h;
    /**
     * Read from the "Tree.lineTypeDashed" UI default; selects the dotted strokes q and r instead
     * of the current stroke.
     */
    protected boolean i;
    /**
     * Line color from getTreeLineColor; only refreshed when d is a TreeTable.
     */
    protected Color j;

    /**
     * Selection flag set by c(boolean); picks selection colors in c(Graphics) and the text branch.
     */
    protected boolean k;
    /**
     * Focus flag set by d(boolean); when true c(Graphics) paints the focus border.
     */
    protected boolean l;
    /**
     * Width set through a(int); getPreferredSize subtracts the indentation from it to size field
     * a.
     */
    private int m;

    /**
     * Bit masks for the line helper: vertical leg up, vertical leg down, horizontal leg.
     */
    private final int n_2 = 1;
    private final int o = 1 << 1;
    private final int p = 1 << 2;
    /**
     * Zero-length dashes with square caps give one dot every two pixels; q, with phase 1, is used
     * for vertical legs.
     */
    private static final BasicStroke q = new BasicStroke(1.0f, BasicStroke.CAP_SQUARE,
            BasicStroke.JOIN_ROUND, 1.0f, new float[]{0, 2, 0, 2}, 1.0f);
    /**
     * Same dot pattern with phase 0, used for horizontal legs, so the two directions are offset by
     * one pixel.
     */
    private static final BasicStroke r = new BasicStroke(1.0f, BasicStroke.CAP_SQUARE,
            BasicStroke.JOIN_ROUND, 1.0f, new float[]{0, 2, 0, 2}, 0.0f);


    public TreeTableCellRenderer(JTable table) {
        this.d = table;
        // Must run after d is assigned, since it reads the table's orientation.
        d();
    }

    protected void d() {
        i = com.jidesoft.plaf.UIDefaultsLookup.getBoolean("Tree.lineTypeDashed");
        // Copies the table's orientation so right-to-left tables mirror the cell.
        applyComponentOrientation(d.getComponentOrientation());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The renderer of row 0 in the expandable column is looked up; with no rows or a
        // non-TreeTable table nothing more is done.
        TableCellRenderer renderer = (d instanceof TreeTable && d.getRowCount() > 0) ? d.getCellRenderer(0, ((TreeTable) d).getExpandableColumnViewIndex()) : null;
        if (!(renderer instanceof jS)) {
            return;
        }
        // The renderer returned by a() on the jS is enabled in turn when it is a JComponent.
        renderer = ((jS) renderer).a();
        if (renderer instanceof JComponent) {
            ((JComponent) renderer).setEnabled(enabled);
        }
    }

    public void b(cZ value) {
        this.b = value;
        // The same object is stored as both the displayed value and the row.
        this.c = value;
    }

    public void b(fA row) {
        // Replaces only the row; b keeps its previous value.
        this.c = row;
    }

    /**
     * Width of the icon column: the TreeTable's left margin, or 16 for plain tables; half of it
     * centers lines and icons in that column.
     */
    private int e() {
        boolean isTreeTable = d instanceof TreeTable;
        int m = 16;
        if (isTreeTable) {
            m = ((TreeTable) d).getLeftMargin();
        }
        return m;
    }

    @Override
    public void paint(Graphics graphics) {
        super.paint(graphics);
        // Re-read on every paint so a changed look-and-feel setting takes effect without
        // recreating the renderer.
        i = com.jidesoft.plaf.UIDefaultsLookup.getBoolean("Tree.lineTypeDashed");

        jT treeTableModel = null;
        TableModel actualModel = null;
        int indent = 16;
        boolean isTreeTable = d instanceof TreeTable;
        if (isTreeTable) {
            j = ((TreeTable) d).getTreeLineColor();
            e = ((TreeTable) d).isShowTreeLines();
            h = ((TreeTable) d).isShowLeafNodeTreeLines();
            f = ((TreeTable) d).getShowsRootHandles(); // try to draw root level handles
            g = ((TreeTable) d).isRespectRenderPreferredHeight();
            indent = ((TreeTable) d).getIndent();
            actualModel = d.getModel();
            treeTableModel = (jT) ((TreeTable) d).getTreeTableModel();
        }
        else {
            indent = e();
        }

        boolean ltr = d.getComponentOrientation().isLeftToRight();
        // For example level 2 with indent 16 gives an x offset of 32.
        int xOffset = c.getLevel() * indent;

        Rectangle bounds = null;

        int pos = (d instanceof TreeTable) ? ((TreeTable) d).getHorizontalLegPosition(getHeight()) : -1;
        // A leg position of -1 means the vertical middle, e.g. 10 for a height of 20.
        int centerY = pos == -1 ? getHeight() / 2 : pos;

        if (a != null) {
            // When field a is opaque and the table asks not to paint under the content, the
            // background is painted only around the content rectangle, so the content is painted
            // first to learn that rectangle.
            if (a.isOpaque() &&
                    Boolean.TRUE.equals(d.getClientProperty("TreeTable.doNotPaintCellContentBackground"))) {
                Graphics2D g2 = (Graphics2D) graphics.create();
                bounds = a(g2, indent, ltr, xOffset, centerY);
                Rectangle whole = new Rectangle(0, 0, this.getWidth(), this.getHeight());
                Rectangle clip = g2.getClipBounds();
                Rectangle originalClip = new Rectangle(clip);
                // Top strip from 0 down to bounds.y, intersected with the clip;
                // computeIntersection changes the rectangle it is given, which is why a copy of
                // the original clip is kept.
                Rectangle top = SwingUtilities.computeIntersection(whole.x, whole.y, whole.width, bounds.y - whole.y, clip);
                g2.setClip(top);
                b(g2);

                Rectangle bottomClip = (Rectangle) originalClip.clone();
                // Bottom strip below the content; each later strip clones the saved clip, because
                // the earlier one was overwritten.
                Rectangle bottom = SwingUtilities.computeIntersection(whole.x, bounds.y + bounds.height, whole.width, whole.height - bounds.y - bounds.height, bottomClip);
                g2.setClip(bottom);
                b(g2);

                Rectangle leftClip = (Rectangle) originalClip.clone();
                Rectangle left = SwingUtilities.computeIntersection(whole.x, bounds.y, bounds.x - whole.x, bounds.height, leftClip);
                g2.setClip(left);
                b(g2);

                Rectangle rightClip = (Rectangle) originalClip.clone();
                // Right strip, of width whole.width minus bounds.x minus bounds.width.
                Rectangle right = SwingUtilities.computeIntersection(bounds.x + bounds.width, bounds.y, whole.width - bounds.width - bounds.x, bounds.height, rightClip);
                g2.setClip(right);
                b(g2);
                g2.dispose();
            }
            else {
                // Background first, then the content over it; bounds stays null here, so lines are
                // not shifted by the content height.
                b(graphics);
                a(graphics, indent, ltr, xOffset, centerY);
            }
        }
        else {
            b(graphics);
            a(graphics, indent, ltr, xOffset, centerY);
        }

        // Focus border is painted after the content so the content cannot cover it.
        c(graphics);
        Object paintTreeLine = d.getClientProperty("TreeTable.paintTreeLineOnTreeTable");
        boolean disablePaintTreeLine = (d instanceof TreeTable);
        if (disablePaintTreeLine) {
            // A missing or non-Boolean property also returns, so a TreeTable needs an explicit
            // FALSE for lines to be drawn here.
            if (!(paintTreeLine instanceof Boolean) || ((Boolean) paintTreeLine)) {
                return;
            }
        }

        a(graphics, treeTableModel, actualModel, indent, ltr, xOffset, centerY, bounds);
    }

    private void a(Graphics graphics, jT treeTableModel, TableModel actualModel, int indent, boolean ltr, int xOffset, int centerY, Rectangle bounds) {
        Icon handle = null;
        int dx = 0;
        int dy = 0;

        // First chooses the icon, then draws ancestor, child and own lines, and paints the icon
        // last so it lies over the lines.
        if (a(d)) {
            if (c instanceof Expandable && ((Expandable) c).hasChildren()) {
                // Without root handles, level-0 rows get no icon.
                if (f || (!f && c.getLevel() > 0)) {
                    // An expanded row with zero children gets no icon; for a TreeTable with an
                    // EditableRow the icon is asked for per row index.
                    if (((Expandable) c).isExpanded() && ((Expandable) c).getChildrenCount() > 0) {
                        handle = d instanceof TreeTable && c instanceof EditableRow ? ((ay) d).getExpandedIcon(((TreeTable) d).getRowIndex((EditableRow) c)) : ((ay) d).getExpandedIcon();
                    }
                    else if (((Expandable) c).isExpanded()) {
                        handle = null;
                    }
                    else {
                        handle = d instanceof TreeTable && c instanceof EditableRow ? ((ay) d).getCollapsedIcon(((TreeTable) d).getRowIndex((EditableRow) c)) : ((ay) d).getCollapsedIcon();
                    }

                    if (handle != null) {
                        TableModel model = d.getModel();
                        // Walks the chain of wrapped models; at the first dt whose w() is false
                        // and whose o() and n() are true, jX.a decides whether the icon stays,
                        // otherwise the walk moves to that dt's actual model.
                        while (model != null && c instanceof EditableRow) {
                            model = iJ.a(model, dt.class);
                            if (model instanceof dt) {
                                if (!((dt) model).w() && ((dt) model).o() && ((dt) model).n()) {
                                    boolean canExpandOrCollapse = jX.a(model, (EditableRow) c, false, true);
                                    if (!canExpandOrCollapse) {
                                        handle = null;
                                    }
                                    break;
                                }
                                model = ((dt) model).getActualModel();
                            }
                        }
                    }

                    if (handle != null) {
                        // The icon size is passed to the line helper, which leaves a gap of half
                        // of it around the icon.
                        dx = handle.getIconWidth();
                        dy = handle.getIconHeight();
                    }
                }
            }
        }

        if (e && (f || (!f && c.getLevel() > 0))) {
            Expandable curParent = c.getParent();
            int currentDeepest = c.getLevel() - 1;
            // Walks up from level-1 to 0; each ancestor with a parent and a later visible sibling
            // gets a full-height vertical line in its column.
            for (int j = currentDeepest; j >= 0; j--) {
                fA parent = curParent.getParent();
                if (parent != null) {
                    if (a((EditableRow) curParent, treeTableModel, actualModel)) {
                        int xFromJ;
                        if (f) {
                            // With root handles, column j sits at j*indent + e()/2 - 1, e.g.
                            // 16+8-1=23 for j=1, indent 16 and margin 16; without them it is
                            // 16-8-1=7.
                            xFromJ = j * indent + e() / 2 - 1;
                        }
                        else
                            xFromJ = j * indent - e() / 2 - 1;

                        // In right-to-left tables the x is mirrored as width minus x.
                        Point start = new Point(ltr ? xFromJ : getWidth() - xFromJ, centerY + (bounds != null ? bounds.height / 2 : 0));
                        a(graphics, start, 1 | 2, getWidth(), getHeight(), indent, ltr, 0, 0);
                    }

                    curParent = curParent.getParent();
                }
            }

            int flags = 0;
            boolean childrenVisible = (c instanceof Expandable) && ((Expandable) c).hasChildren() && ((Expandable) c).isExpanded();
            // An expanded row draws only the downward leg in its children's column, starting below
            // the icon.
            if (childrenVisible) {
                int j = c.getLevel() + 1;
                int xFromJ;
                if (f)
                    xFromJ = j * indent + e() / 2 - 1;
                else
                    xFromJ = j * indent - e() / 2 - 1;
                Point start = new Point(ltr ? xFromJ : getWidth() - xFromJ, centerY + (bounds != null ? bounds.height / 2 : 0));
                a(graphics, start, 2, getWidth(), getHeight(), indent, ltr, dx, dy);
            }

            if (c instanceof Expandable || h) {
                // The horizontal leg is drawn for rows with children, for all rows when h is set,
                // or for a row with no later visible sibling.
                if ((c instanceof Expandable && ((Expandable) c).hasChildren()) || h || !a((EditableRow) c, treeTableModel, actualModel)) {
                    flags |= 4;
                }
                if (c.getParent() != null) {
                    // The upward leg joins an earlier sibling or a parent that is not a gG; the
                    // downward leg continues to a later sibling.
                    if (b((EditableRow) c, treeTableModel, actualModel)) {
                        flags |= 1;
                    }
                    else if (!(c.getParent() instanceof gG)) {
                        flags |= 1;
                    }
                    if (a((EditableRow) c, treeTableModel, actualModel)) {
                        flags |= 2;
                    }
                }
            }

            int xFromCurParent;
            if (!f)
                xFromCurParent = xOffset - e() / 2 - 1;
            else
                xFromCurParent = xOffset + e() / 2 - 1;
            Point start = new Point(ltr ? xFromCurParent : getWidth() - xFromCurParent, centerY);
            // The row's own column, e.g. 32+8-1=39 for level 2 with root handles; e() is passed so
            // the horizontal leg is half the margin long.
            a(graphics, start, flags, getWidth(), getHeight(), e(), ltr, dx, dy);
        }

        if (handle != null) {
            // Centers the icon in its column, e.g. 32+(16-9)/2=35 for a 9-pixel icon; without root
            // handles it sits in the column to the left.
            int x = f ? (xOffset + (e() - handle.getIconWidth()) / 2) : (xOffset - (e() + handle.getIconWidth()) / 2);
            if (!ltr) {
                x = getWidth() - (xOffset + handle.getIconWidth()) - (e() - handle.getIconWidth()) / 2;
            }

            // Java's remainder gives -1 for even heights and 0 for odd ones, so on even heights
            // the icon moves up one pixel, matching the line helper.
            int y = centerY - handle.getIconHeight() / 2 + ((-(getHeight() + 1)) % 2);

            if (handle instanceof SynthIcon) {
                // Synth icons need a context for the TREE_CELL region to get their style and size.
                SynthContext context = new SynthContext(d, Region.TREE_CELL,
                        SynthLookAndFeel.getStyle(d, Region.TREE_CELL), 0);
                ((SynthIcon) handle).paintIcon(context, graphics, x, y,
                        ((SynthIcon) handle).getIconWidth(context),
                        ((SynthIcon) handle).getIconHeight(context));
            }
            else {
                handle.paintIcon(this, graphics, x, y);
            }
        }
    }

    private Rectangle a(Graphics graphics, int indent, boolean ltr, int xOffset, int centerY) {
        int textWidth;
        // With root handles the content starts after the icon column.
        int x = f ? xOffset + e() : xOffset;

        Rectangle returnValue = null;
        int textRemainingWidth = getWidth() - x;
        if (a != null) {
            int adjustedX = x;
            int adjustedRemainingWidth = textRemainingWidth;
            if (d instanceof TreeTable && c instanceof EditableRow) {
                // Shifts by the difference between the table indent and this row's indent, e.g. 16
                // and 10 move it 6 pixels left and widen it by 6.
                adjustedX -= indent - ((TreeTable) d).getIndent((EditableRow) c);
                adjustedRemainingWidth += indent - ((TreeTable) d).getIndent((EditableRow) c);
            }
            a.applyComponentOrientation(d.getComponentOrientation());
            // Right-to-left content starts at 0 with the same width, leaving the indentation on
            // the right.
            Rectangle bounds = ltr ? new Rectangle(adjustedX, 0, adjustedRemainingWidth, getHeight()) : new Rectangle(0, 0, adjustedRemainingWidth, getHeight());
            if (g) {
                int height = Math.min(a.getPreferredSize().height, bounds.height);
                // Centered on the leg position but never above the top edge.
                bounds.y = Math.max(0, centerY - height / 2);
                bounds.height = height;
            }
            paintComponent(graphics, a, d, bounds.x, bounds.y, bounds.width, bounds.height, true);
            returnValue = bounds;
        }
        else {
            graphics.setFont(d.getFont());
            if (g()) {
                graphics.setColor(d.getSelectionForeground());
            }
            else if (b == null) {
                graphics.setColor((((ay) d).getDisabledForeground()));
            }
            else if (b.i()) {
                graphics.setColor(d.getForeground());
            }
            else {
                graphics.setColor((((ay) d).getDisabledForeground()));
            }

            FontMetrics fontMetrics = graphics.getFontMetrics();
            int baseline = (getHeight() - fontMetrics.getHeight()) / 2 + fontMetrics.getAscent() + 1;
            String valueText = b == null ? "" : b.toString();
            textWidth = SwingUtilities.computeStringWidth(fontMetrics, valueText);
            // Keeps the longest prefix that fits with "..." appended, e.g. width 50, ellipsis 9
            // and 7-pixel characters keeps 5 characters, since 9+35=44 and a sixth gives 51.
            if (textWidth > textRemainingWidth) {
                String ellipsis = "...";
                int newWidth = SwingUtilities.computeStringWidth(fontMetrics, ellipsis);
                int newLength = 0;
                for (int index = 0; index < valueText.length(); index++) {
                    newWidth += fontMetrics.charWidth(valueText.charAt(index));
                    if (newWidth > textRemainingWidth) {
                        break;
                    }
                    newLength = index + 1;
                }
                valueText = valueText.substring(0, newLength) + ellipsis;
                textWidth = SwingUtilities.computeStringWidth(fontMetrics, valueText);
            }

            // The text x is computed again from the indent and does not use the root-handle shift
            // applied above.
            x = xOffset + indent;
            if (d instanceof TreeTable && c instanceof EditableRow) {
                x -= indent - ((TreeTable) d).getIndent((EditableRow) c);
            }
            // Right-to-left text ends x pixels from the right edge.
            com.jidesoft.swing.JideSwingUtilities.drawString(d, graphics, valueText, ltr ? x : getWidth() - x - textWidth, baseline);
        }
        return returnValue;
    }

    // Whether another visible child of the same parent comes after this row in the given table model.
    private boolean a(EditableRow row, jT treeTableModel, TableModel actualModel) {
        if (actualModel == treeTableModel) {
            // When the tree model is the table model, sibling links are enough.
            return row.getNextSibling() != null;
        }

        dc treeParent = (dc) row.getParent();
        int childCount = treeParent.getChildrenCount();
        // Otherwise each row is mapped into the table model; siblings whose mapped row is negative
        // are skipped, and the scan runs from the last child so it can return early.
        int originalModelRow = iJ.a(actualModel, treeTableModel, treeTableModel.getRowIndex(row));
        for (int i = childCount - 1; i >= 0; i--) {
            EditableRow child = (EditableRow) treeParent.getChildAt(i);
            if (child != row) {
                int modelRow = iJ.a(actualModel, treeTableModel, treeTableModel.getRowIndex(child));
                if (modelRow >= 0) {
                    if (modelRow > originalModelRow) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // Whether another visible child of the same parent comes before this row in the given table model.
    private boolean b(EditableRow row, jT treeTableModel, TableModel actualModel) {
        if (actualModel == treeTableModel) {
            // Same idea as the method above, scanning from the first child for a sibling placed
            // earlier.
            return row.getPreviousSibling() != null;
        }

        dc treeParent = (dc) row.getParent();
        int childCount = treeParent.getChildrenCount();
        int originalModelRow = iJ.a(actualModel, treeTableModel, treeTableModel.getRowIndex(row));
        for (int i = 0; i < childCount; i++) {
            EditableRow child = (EditableRow) treeParent.getChildAt(i);
            if (child != row) {
                int modelRow = iJ.a(actualModel, treeTableModel, treeTableModel.getRowIndex(child));
                if (modelRow >= 0) {
                    if (modelRow < originalModelRow) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    protected void c(Graphics graphics) {
        // The previous background is restored on every path, including when no border is found.
        Color oldBackground = super.getBackground();
        if (g()) {
            super.setBackground(d.getSelectionBackground());
        }
        else {
            super.setBackground(oldBackground);
        }
        if (h()) {
            Border border = com.jidesoft.plaf.UIDefaultsLookup.getBorder("Table.focusCellHighlightBorder");
            if (border == null) {
                super.setBackground(oldBackground);
                return;
            }
            try {
                // Exceptions from painting the border are swallowed so the cell still paints.
                border.paintBorder(this, graphics, 0, 0, getWidth(), getHeight());
            }
            catch (Exception e) {
            }
        }
        super.setBackground(oldBackground);
    }

    protected void b(Graphics graphics) {
        // Nothing is filled when b() is false.
        if (!b()) {
            return;
        }

        if (a == null) {
            graphics.setColor(getBackground());
            graphics.fillRect(0, 0, getWidth(), getHeight());
            return;
        }

        if (!a.isOpaque()) {
            graphics.setColor(getBackground());
            graphics.fillRect(0, 0, getWidth(), getHeight());
            return;
        }

        // A UIResource background on field a is replaced by this renderer's background; only an
        // explicit color on a is used.
        if (a.getBackground() instanceof UIResource) {
            graphics.setColor(getBackground());
        }
        else {
            graphics.setColor(a.getBackground());
        }

        graphics.fillRect(0, 0, getWidth(), getHeight());
    }

    public boolean g() {
        return k;
    }

    public void c(boolean selected) {
        // Must be set before painting; read by c(Graphics) and the text branch.
        this.k = selected;
    }

    public boolean h() {
        return l;
    }

    public void d(boolean focused) {
        // Must be set before painting; enables the focus border in c(Graphics).
        this.l = focused;
    }

    @Override
    public Dimension getMinimumSize() {
        // Zero lets the column shrink below its content.
        return new Dimension(0, 0);
    }


    public int i() {
        return m;
    }

    public void a(int indent) {
        this.m = indent;
    }

    @Override
    public Dimension getPreferredSize() {
        int m = 0;
        int level = c == null ? 0 : (c.getLevel());
        // Indentation is level times e() plus one icon column plus 1, e.g. 2*16+16+1=49.
        m += level * e() + e();
        m += 1;

        if (a != null) {
            Dimension prefSize = a.getPreferredSize();
            // Field a gets the remaining width first, so a preferred size that depends on the
            // current width is worked out for that width.
            a.setSize(i() - m, prefSize.height);
            Dimension ps = a.getPreferredSize();
            ps.width += m;
            return ps;
        }

        FontMetrics fontMetrics = getFontMetrics(d.getFont());
        int textWidth = SwingUtilities.computeStringWidth(fontMetrics, b.toString());
        // Text height gets 2 pixels of padding.
        return new Dimension(textWidth + m, fontMetrics.getHeight() + 2);
    }

    void a(Graphics graphics, Point start, int depth, int width, int height, int leftMargin, boolean ltr, int dx, int dy) {
        Color oldColor = graphics.getColor();
        graphics.setColor(j);

        Stroke oldStroke = ((Graphics2D) graphics).getStroke();
        // -1 on even heights and 0 on odd, matching the icon's y shift.
        int yOffset = (-(height + 1)) % 2;

        if (i) {
            ((Graphics2D) graphics).setStroke(q);
        }

        // 1 draws the vertical leg up to the top edge, 2 down to the bottom edge, 4 the horizontal leg.
        if ((depth & n_2) != 0) {
            // The upward leg stops half the icon height above the start, leaving room for the
            // icon.
            graphics.drawLine(start.x, start.y - dy / 2 + yOffset, start.x, 0);
        }
        if ((depth & o) != 0) {
            graphics.drawLine(start.x, start.y + dy / 2, start.x, height);
        }

        if (i) {
            ((Graphics2D) graphics).setStroke(r);
        }

        // The horizontal leg runs from half the icon width to half the margin, e.g. from 43 to 47
        // for x 39, icon 9 and margin 16; right-to-left mirrors it one pixel further left.
        if ((depth & p) != 0) {
            if (ltr) {
                graphics.drawLine(start.x + dx / 2, start.y + yOffset, start.x + leftMargin / 2, start.y + yOffset);
            }
            else {
                graphics.drawLine(start.x - dx / 2 - 1, start.y + yOffset, start.x - leftMargin / 2 - 1, start.y + yOffset);
            }
        }

        if (i) {
            ((Graphics2D) graphics).setStroke(oldStroke);
        }
        // Color is always restored; the stroke only when the dotted strokes were set.
        graphics.setColor(oldColor);
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);

        if (a == null) {
            return;
        }
        // Field a gets the same font so its preferred size matches this renderer.
        a.setFont(font);
    }

    public boolean a(JTable table) {
        boolean isExpandable = true;
        if (table instanceof ay) {
            // Tables that are not ay always count as showing expand icons.
            isExpandable = ((ay) table).isExpandIconVisible();
        }
        return isExpandable;
    }
}
