/*
 * A border contract for table header cells: one method reports the insets for a column's
 * rectangle, and the other paints that column's header, told whether it is pressed.
 */
package com.jidesoft.grid;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.table.JTableHeader;

public interface HeaderRendererBorder {
    public abstract Insets getHeaderInsets(Graphics g, JTableHeader header, int column, Rectangle columnRect);

    public abstract void paintHeader(Graphics g, JTableHeader header, int column, Rectangle columnRect, boolean pressed);
}
