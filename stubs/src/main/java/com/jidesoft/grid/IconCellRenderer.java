// Stand-in for JIDE Grids' IconCellRenderer: shows an Icon value as the cell's icon, centred, with no text.
package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class IconCellRenderer extends DefaultTableCellRenderer {
    public IconCellRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
        setIcon(value instanceof Icon ? (Icon) value : null);
        setText(value instanceof Icon || value == null ? "" : value.toString());
        return this;
    }
}
