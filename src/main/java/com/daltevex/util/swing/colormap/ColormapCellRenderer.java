/*
 * Renders color table cells through the superclass, hiding the color value text when the result is
 * a ColorExComboBox so only the swatch shows. A null color yields a null component rather than a
 * rendered empty cell.
 */
package com.daltevex.util.swing.colormap;

import com.jidesoft.combobox.ColorExComboBox;
import com.jidesoft.grid.ColorCellRenderer;

import java.awt.Component;

import javax.swing.JTable;

class ColormapCellRenderer extends ColorCellRenderer {
    final CustomColorMapForm editor;
    ColormapCellRenderer(CustomColorMapForm editor) {
        this.editor = editor;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object color, boolean isSelected, boolean hasFocus, int row, int column) {
        if (color != null) {
            Component c = super.getTableCellRendererComponent(table, color, isSelected, hasFocus, row, column);
            if (c instanceof ColorExComboBox) {
                ((ColorExComboBox) c).setColorValueVisible(false);
            }
            return c;
        }
        else {
            return null;
        }
    }
}
