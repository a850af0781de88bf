package com.daltevex.util.swing.colormap;

import com.jidesoft.combobox.aw;
import com.jidesoft.grid.bV;

class ColorComboBoxCellEditor extends bV {
    final ColorCellEditorFactory factory;

    ColorComboBoxCellEditor(ColorCellEditorFactory factory) {this.factory = factory;}

    @Override
    protected void customizeExComboBox() {
        // Runs the superclass setup first, then applies the same settings as
        // CategoricalColorCellRenderer.
        super.customizeExComboBox();
        ((aw) getComboBox()).setEditable(false);
        ((aw) getComboBox()).b(true);
        ((aw) getComboBox()).a(false);
    }
}
