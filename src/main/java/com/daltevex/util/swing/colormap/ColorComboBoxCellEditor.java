/*
 * Edits a table cell's colour through a JIDE colour combo box that shows only a swatch and cannot
 * be typed into.
 */
package com.daltevex.util.swing.colormap;

import com.jidesoft.combobox.ColorExComboBox;
import com.jidesoft.grid.ColorCellEditor;

class ColorComboBoxCellEditor extends ColorCellEditor {
    final ColorCellEditorFactory factory;

    ColorComboBoxCellEditor(ColorCellEditorFactory factory) {this.factory = factory;}

    /**
     * The casts assume the superclass's combo box is a ColorExComboBox, and any other type throws
     * a ClassCastException.
     */
    @Override
    protected void customizeExComboBox() {
        // Runs the superclass setup first, then applies the same settings as
        // CategoricalColorCellRenderer.
        super.customizeExComboBox();
        ((ColorExComboBox) getComboBox()).setEditable(false);
        ((ColorExComboBox) getComboBox()).setColorIconVisible(true);
        ((ColorExComboBox) getComboBox()).setColorValueVisible(false);
    }
}
