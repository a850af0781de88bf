/*
 * Shows a table cell's colour value through the JIDE colour renderer, and a combo-box component is
 * set to show only a colour swatch that cannot be typed into.
 */
package com.daltevex.util.swing.colormap;

import com.jidesoft.combobox.ColorExComboBox;
import com.jidesoft.grid.ColorCellRenderer;

import java.awt.Component;

import javax.swing.JTable;

class CategoricalColorCellRenderer extends ColorCellRenderer {
    final CategoricalColorMapForm editor;

    CategoricalColorCellRenderer(CategoricalColorMapForm editor) {this.editor = editor;}

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The superclass builds and fills the component for this value, selection and focus, and
        // only its display settings are changed afterwards.
        final Component rendererComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The same three settings are applied in ColorComboBoxCellEditor, so rendering and editing
        // match; components of any other type are returned unchanged.
        if (rendererComponent instanceof ColorExComboBox) {
            ((ColorExComboBox) rendererComponent).setEditable(false);
            ((ColorExComboBox) rendererComponent).setColorIconVisible(true);
            ((ColorExComboBox) rendererComponent).setColorValueVisible(false);
        }

        // The same component is returned, so the settings applied above are what the table paints.
        return rendererComponent;
    }
}
