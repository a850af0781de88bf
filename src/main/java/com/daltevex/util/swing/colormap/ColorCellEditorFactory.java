/*
 * Supplies the grid with colour cell editors, each a ColorComboBoxCellEditor that holds a link
 * back to this factory.
 */
package com.daltevex.util.swing.colormap;

import com.jidesoft.grid.CellEditorFactory;

import javax.swing.CellEditor;

class ColorCellEditorFactory implements CellEditorFactory {
    final CategoricalColorMapForm editor;

    ColorCellEditorFactory(CategoricalColorMapForm editor) {this.editor = editor;}

    public CellEditor create() {
        // Returns a new editor on every call.
        return new ColorComboBoxCellEditor(this);
    }
}
