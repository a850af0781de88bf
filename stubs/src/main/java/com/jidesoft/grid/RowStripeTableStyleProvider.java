// Stand-in for JIDE Grids' com.jidesoft.grid.RowStripeTableStyleProvider: paints rows in turn with the given background colours.
package com.jidesoft.grid;

import java.awt.Color;

import javax.swing.JTable;

public class RowStripeTableStyleProvider implements TableStyleProvider {
    private final Color[] colors;

    public RowStripeTableStyleProvider(Color... colors) {
        this.colors = colors == null || colors.length == 0 ? new Color[]{Color.WHITE} : colors.clone();
    }

    public CellStyle getCellStyleAt(JTable table, int rowIndex, int columnIndex) {
        CellStyle style = new CellStyle();
        style.setBackground(colors[Math.abs(rowIndex) % colors.length]);
        return style;
    }
}
