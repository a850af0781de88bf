// Stand-in for JIDE Grids' com.jidesoft.grid.ColorCellRenderer: renders a Color cell as a colour combo box (swatch and, if wanted, its value).
package com.jidesoft.grid;

import com.jidesoft.combobox.ColorExComboBox;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ColorCellRenderer extends ColorExComboBox implements TableCellRenderer {
    public ColorCellRenderer() {
        setButtonVisible(false);
        setBorder(BorderFactory.createEmptyBorder());
    }

    private boolean crossBackGroundStyle;

    /** Whether a cell without colour shows a cross instead of a chequered background. */
    public boolean isCrossBackGroundStyle() {
        return crossBackGroundStyle;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        setSelectedColor(value instanceof Color ? (Color) value : null);
        if (table != null) {
            setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
            setFont(table.getFont());
        }
        return this;
    }
}
