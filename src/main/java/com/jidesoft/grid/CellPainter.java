package com.jidesoft.grid;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * An interface to paint the cell.
 */
public interface CellPainter {
    /**
     * Paints a cell.
     *
     * @param g         the Graphics context in which to draw.
     * @param draw      the component to draw on.
     * @param row       the row of the cell to paint.
     * @param column    the column of the cell to paint.
     * @param cellRect  the cell rectangle to paint.
     * @param value     the value of the cell to paint.
     */
    public void paintCell(Graphics g, Component draw, int row, int column, Rectangle cellRect, Object value);
}
