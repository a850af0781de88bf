/*
 * Color table cell editor whose combo box, after the superclass setup, is made non-editable and
 * shows the color swatch but not the color value text.
 */
package com.daltevex.util.swing.colormap;

import com.jidesoft.combobox.ColorExComboBox;
import com.jidesoft.grid.ColorCellEditor;

class ColormapCellEditor extends ColorCellEditor {
    final ColormapEditorFactory factory;

    ColormapCellEditor(ColormapEditorFactory factory) {
        this.factory = factory;
    }

    @Override
    protected void customizeExComboBox() {
        super.customizeExComboBox();
        ((ColorExComboBox) getComboBox()).setEditable(false);
        ((ColorExComboBox) getComboBox()).setColorIconVisible(true);
        ((ColorExComboBox) getComboBox()).setColorValueVisible(false);
    }
}
