package com.daltevex.util.swing.colormap;

import com.jidesoft.combobox.aw;
import com.jidesoft.grid.bV;

class ColormapCellEditor extends bV {
    final ColormapEditorFactory factory;

    ColormapCellEditor(ColormapEditorFactory factory) {
        this.factory = factory;
    }

    @Override
    protected void customizeExComboBox() {
        // Superclass setup runs first so the settings below override it; typing into the combo box
        // is turned off.
        super.customizeExComboBox();
        ((aw) getComboBox()).setEditable(false);
        ((aw) getComboBox()).b(true);
        ((aw) getComboBox()).a(false);
    }
}
