/*
 * Renderer for expandable pivot cells with three painting steps: a header-style border for pivot
 * grid cells when the header is hidden, the expand or collapse icon, and the background fill.
 * Whether a cell counts as nested starts from the superclass answer and is then narrowed by cell
 * spanning and by the pivot tables' own isNestedCell checks. The icon is drawn only for nested
 * cells. The icon method returns the coordinate after the icon slot plus a gap.
 */
package com.jidesoft.pivot;

import com.jidesoft.grid.CellSpanTable;
import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.da;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;

import javax.swing.plaf.synth.SynthIcon;

/**
 * Renderer for the expandable cells of the pivot tables.
 */
public class NestedTableTreeRenderer extends da {
    public NestedTableTreeRenderer(JTable table, Icon expandedIcon, Icon collapsedIcon, Color disabledBackground, Color disabledForeground) {
        super(table, expandedIcon, collapsedIcon, disabledBackground, disabledForeground);
    }

    /**
     * Paints the header cell border for a pivot grid table whose header is not visible.
     *
     * @param g
     */
    @Override
    protected void a(Graphics g) {
        // When PivotField.mode is zero, the border is drawn only for a PivotGridTable whose
        // settings hide the header, and never on a Mac.
        if ((0 | PivotField.mode) == 0) {
            if (!(d instanceof PivotGridTable)) {
                return;
            }
            if (((PivotGridTable) d).getPivotSettings().isHeaderVisible()) {
                return;
            }
            if (com.jidesoft.utils.SystemInfo.isAnyMac()) {
                return;
            }
        }
        else if (d instanceof PivotGridTable) {
            // In any other mode a PivotGridTable returns early, and every other table goes on to
            // the border.
            return;
        }
        // The nested-table header border is preferred; when it is absent the regular table header
        // border is used, and with neither the method draws nothing.
        Border cellBorder = com.jidesoft.plaf.UIDefaultsLookup.getBorder("NestedTableHeader.cellBorder");
        if ((0 | PivotField.mode) == 0) {
            if (cellBorder == null) {
                cellBorder = com.jidesoft.plaf.UIDefaultsLookup.getBorder("TableHeader.cellBorder");
            }
            if (cellBorder == null) {
                return;
            }
        }
        // The border covers the whole renderer, from the origin to its current width and height.
        cellBorder.paintBorder(this, g, 0, 0, getWidth(), getHeight());
    }

    /**
     * Paints the expand/collapse icon and returns the position after it.
     */
    @Override
    protected int a(Graphics g, int endX) {
        // When this.a is a JComponent whose isVertical client property is the string "true", the
        // icon advances along y instead of x.
        boolean isVertical = this.a instanceof JComponent && "true".equals(((JComponent) this.a).getClientProperty("isVertical"));
        // Vertical intercell spacing is excluded so the icon is centred in the painted area; for
        // example, row height 20 with spacing 2 gives 18.
        int rowHeight = d.getRowHeight() - d.getIntercellSpacing().height;
        // This result decides whether an icon is chosen at all and whether it is painted.
        boolean nestedCell = a(d);
        if (nestedCell && c instanceof Expandable && ((Expandable) c).hasChildren()) {
            Icon icon;
            // An expanded cell uses e only when its children count is above zero, and a collapsed
            // cell uses f; a null icon paints nothing and leaves endX as passed in.
            if (((Expandable) c).isExpanded()) {
                icon = ((Expandable) c).getChildrenCount() > 0 ? e : null;
            } else {
                icon = f;
            }
            // A cell that reports itself as not expandable gets no icon and no added gap.
            if (icon != null && ((Expandable) c).isExpandable()) {
                Rectangle r = new Rectangle();
                boolean synth = a(icon);
                if (!isVertical) {
                    // The icon is centred in a 16-pixel slot after endX, plus half the horizontal
                    // spacing and one pixel; for example, endX 10, icon width 9 and spacing 1 give
                    // 10 + 3 + 0 + 1 = 14.
                    int x = endX + (16 - icon.getIconWidth()) / 2 + d.getIntercellSpacing().width / 2 + 1;
                    if (getComponentOrientation().isLeftToRight()) {
                        r.x = x;
                    } else {
                        // Right-to-left mirrors the slot from the right edge; for example, width
                        // 100 with the same numbers gives 100 - 10 - 9 - 3 - 0 = 78.
                        r.x = getWidth() - endX - icon.getIconWidth() - (16 - icon.getIconWidth()) / 2 - d.getIntercellSpacing().width / 2;
                    }
                    // For example, usable height 18, icon height 9 and spacing 2 give (18 - 9) / 2
                    // + 1 = 5.
                    r.y = (rowHeight - icon.getIconHeight()) / 2 + d.getIntercellSpacing().height / 2;
                    r.width = icon.getIconWidth();
                    r.height = icon.getIconHeight();
                    if (nestedCell) {
                        // With synth set, the icon is cast to SynthIcon and painted through a new
                        // SynthContext for the TREE_CELL region, with its size taken from that
                        // context.
                        if (synth) {
                            // create synth context here to make things work
                            SynthContext context = new SynthContext(d, Region.TREE_CELL, SynthLookAndFeel.getStyle(d, Region.TREE_CELL), 0);
                            ((SynthIcon) icon).paintIcon(context, g, r.x, r.y, ((SynthIcon) icon).getIconWidth(context), ((SynthIcon) icon).getIconHeight(context));
                        } else {
                            icon.paintIcon(this, g, r.x, r.y);
                        }
                    }
                    // endX advances from the left-to-right x in both orientations.
                    endX = x + r.width;
                } else {
                    // The vertical slot starts at endX on the y axis, and x is offset from the
                    // same endX.
                    r.y = endX + (16 - icon.getIconHeight()) / 2 + d.getIntercellSpacing().height / 2;
                    r.x = endX + (16 - icon.getIconWidth()) / 2 + d.getIntercellSpacing().width / 2 + 1;
                    r.width = icon.getIconWidth();
                    r.height = icon.getIconHeight();
                    if (nestedCell) {
                        if (synth) {
                            // create synth context here to make things work
                            SynthContext context = new SynthContext(d, Region.TREE_CELL, SynthLookAndFeel.getStyle(d, Region.TREE_CELL), 0);
                            ((SynthIcon) icon).paintIcon(context, g, r.x, r.y, ((SynthIcon) icon).getIconWidth(context), ((SynthIcon) icon).getIconHeight(context));
                        } else {
                            icon.paintIcon(this, g, r.x, r.y);
                        }
                    }
                    // In vertical layout endX becomes the icon's bottom edge instead of its right
                    // edge.
                    endX = r.y + r.height;
                }
                // Four pixels of gap follow the icon; for example, x 14 with a 9-wide icon returns
                // 27.
                endX = endX + 4;
            }
        }
        return endX;
    }

    @Override
    public boolean a(JTable table) {
        boolean nested = super.a(table);
        // When PivotField.mode is zero the superclass answer can only be narrowed: a CellSpanTable
        // with cell spanning off is never nested, and pivot grid and header tables are then asked
        // isNestedCell about c.
        if ((0 | com.jidesoft.pivot.PivotField.mode) == 0) {
            if (nested) {
                if (table instanceof CellSpanTable) {
                    if (!((CellSpanTable) table).isCellSpanOn()) {
                        nested = false;
                    }
                }
            }
            if (nested) {
                if (table instanceof PivotGridTable) {
                    nested = ((PivotGridTable) table).isNestedCell(c);
                }
            }
            if (nested) {
                if (table instanceof PivotHeaderTable) {
                    nested = ((PivotHeaderTable) table).isNestedCell(c);
                }
            }
        }
        return nested;
    }

    @Override
    protected void c(Graphics g) {
        // When e() is true the selection background of d is chosen, but a non-zero PivotField.mode
        // replaces it with the renderer's own background; the whole renderer area is then filled.
        if (e()) {
            g.setColor(d.getSelectionBackground());
            if ((0 | com.jidesoft.pivot.PivotField.mode) != 0) {
                g.setColor(getBackground());
            }
        } else {
            g.setColor(getBackground());
        }
        g.fillRect(0, 0, getWidth(), getHeight());
    }

}
